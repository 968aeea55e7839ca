// Stand-in for the maker's community SDK club API (clubapi.JoinSyleRiaApi): joins a car club on the host.
package clubapi;

import app.http.KeyValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.Arrays;

import md.BaseApi;

public class JoinSyleRiaApi extends BaseApi {

    public boolean join(long tagId, String tagName) throws InternalException, ApiException, HttpException {
        return httpPost("/api/open/syleria/join.htm",
                Arrays.asList(new KeyValuePair("tagId", String.valueOf(tagId)), new KeyValuePair("tagName", tagName))).isSuccess();
    }
}
