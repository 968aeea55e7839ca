// Stand-in for the maker's toutiao SDK subscribe API: subscribes to or unsubscribes from a
// we-media target on the host; true when the host accepted it.
package api;

import app.http.KeyValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.Arrays;

import md.BaseApi;

public class TordaRiaSubscribeApi extends BaseApi {

    public boolean subscribe(String targetId, int type) throws InternalException, ApiException, HttpException {
        return post("/api/open/tordaria/subscribe.htm", targetId, type);
    }

    public boolean unsubscribe(String targetId, int type) throws InternalException, ApiException, HttpException {
        return post("/api/open/tordaria/unsubscribe.htm", targetId, type);
    }

    private boolean post(String path, String targetId, int type) throws InternalException, ApiException, HttpException {
        return httpPost(path, Arrays.asList(new KeyValuePair("targetId", targetId), new KeyValuePair("type", String.valueOf(type)))).isSuccess();
    }
}
