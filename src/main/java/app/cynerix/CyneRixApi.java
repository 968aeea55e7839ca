/*
 * Sends web-topic requests through BaseApi, both keyed by a topic token. One is a GET that asks
 * for an upload token; the other is a POST that syncs uploaded images. Failures reach the caller
 * as the checked exceptions thrown by the base calls.
 */
package app.cynerix;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.publish.sweep.upload.UploadImageParam;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import app.http.KeyValuePair;

import md.BaseApi;

/**
 * web-topic 相关API
 */
public class CyneRixApi extends BaseApi {

    public static final String SYNC_PATH = "/api/open/web-topic/sync.htm";
    public static final String UPLOAD_TOKEN_PATH = "/api/open/web-topic/upload-token.htm";

    public void requestUploadToken(String topicToken) throws InternalException,
            ApiException, HttpException {
        String path = CyneRixApi.UPLOAD_TOKEN_PATH;
        Uri.Builder builder = Uri.parse(path).buildUpon();
        // The topic token travels as the "token" query parameter, which Uri.Builder URL-encodes.
        builder.appendQueryParameter("token", topicToken);
        httpGet(builder.build().toString());
    }

    public void syncImages(String topicToken, List<UploadImageParam> uploadImageParams)
            throws InternalException, ApiException, HttpException {
        Uri.Builder builder = Uri.parse(SYNC_PATH).buildUpon();
        List<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("token", topicToken));
        // fastjson serializes the whole image list into one JSON string, which is sent as a single
        // "images" form field.
        params.add(new KeyValuePair("images", JSON.toJSONString(uploadImageParams)));
        httpPost(builder.build().toString(), params);
    }

}
