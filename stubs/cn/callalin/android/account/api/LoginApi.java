// Stand-in for the maker's account SDK sign-in call: posts the user name and password to the
// server's /api/open/user/login.htm and reads the signed-in user from the answer.
package cn.callalin.android.account.api;

import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import tx.ApiClientBase;

public class LoginApi extends ApiClientBase {

    public AuthUser login(String userName, String password) throws ApiException, HttpException, InternalException {
        JSONObject body = new JSONObject();
        body.put("userName", userName);
        body.put("password", password);
        AuthUser user = httpPost("/api/open/user/login.htm", body.toJSONString().getBytes(StandardCharsets.UTF_8))
                .getData(AuthUser.class);
        if (user == null || user.getAuthToken() == null) {
            throw new InternalException("sign-in answer has no user");
        }
        return user;
    }

    /** Whether the server still takes the current sign-in token. */
    public boolean isTokenValid() throws ApiException, HttpException, InternalException {
        return httpGet("/api/open/sync/check-login.htm").getData().getBooleanValue("login");
    }
}
