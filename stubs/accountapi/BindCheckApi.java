// Stand-in for the maker's account SDK call (accountapi.BindCheckApi) that asks the server whether
// a signed-in user must bind a third-party account. Failures are thrown unchecked.
package accountapi;

import com.alibaba.fastjson.JSONObject;

import tx.ApiClientBase;

public class BindCheckApi extends ApiClientBase {

    public boolean checkNeedBind(String authToken, boolean force) {
        return fetchObject(this, "/api/open/user/check-bind.htm?force=" + force, JSONObject.class, Options.of(DEFAULT))
                .getBooleanValue("needBind");
    }
}
