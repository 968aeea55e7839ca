// Stand-in for the maker's points SDK sign-in API (signinapi.JifenSignInApi): signs in for today and
// claims a serial-days bonus on the host.
package signinapi;

import app.http.KeyValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;

import java.util.ArrayList;
import java.util.Collections;

import md.BaseApi;

public class JifenSignInApi extends BaseApi {

    public SignInData doSignIn() throws InternalException, ApiException, HttpException {
        return read(httpPost("/api/open/jifen/sign-in.htm", new ArrayList<KeyValuePair>()).getData(SignInData.class));
    }

    public SignInData receiveSignInBonus(int serialDays) throws InternalException, ApiException, HttpException {
        return read(httpPost("/api/open/jifen/receive-sign-in-bonus.htm",
                Collections.singletonList(new KeyValuePair("serialDays", String.valueOf(serialDays)))).getData(SignInData.class));
    }

    private static SignInData read(SignInData data) throws InternalException {
        if (data == null) {
            throw new InternalException("answer has no sign-in data");
        }
        return data;
    }
}
