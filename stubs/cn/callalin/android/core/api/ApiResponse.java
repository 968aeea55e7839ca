// Stand-in for the maker's SDK class cn.callalin.android.core.api.ApiResponse: one JSON answer of
// the server, {"success":…, "errorCode":…, "message":…, "data":…}, read with fastjson.
package cn.callalin.android.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ApiResponse {

    private final JSONObject jsonObject;

    public ApiResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public boolean isSuccess() {
        return jsonObject.getBooleanValue("success");
    }

    public int getErrorCode() {
        return jsonObject.getIntValue("errorCode");
    }

    public String getMessage() {
        return jsonObject.getString("message");
    }

    /** The data object; an answer without one gives an empty object. */
    public JSONObject getData() {
        JSONObject data = jsonObject.getJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    public <T> T getData(Class<T> clazz) {
        Object data = jsonObject.get("data");
        if (data == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(data), clazz);
    }

    /** The data array mapped item by item; an answer without one gives an empty list. */
    public <T> List<T> getDataArray(Class<T> clazz) {
        JSONArray array = jsonObject.getJSONArray("data");
        if (array == null) {
            return new ArrayList<>();
        }
        return array.toJavaList(clazz);
    }
}
