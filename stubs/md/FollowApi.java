// Stand-in for the maker's community SDK follow API (md.FollowApi): follows or unfollows a user on
// the community host; true when the host accepted it.
package md;

import app.http.KeyValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.Collections;

public class FollowApi extends BaseApi {

    public boolean follow(String userId) throws InternalException, ApiException, HttpException {
        return httpPost("/api/open/follow/follow.htm", Collections.singletonList(new KeyValuePair("userId", userId))).isSuccess();
    }

    public boolean unfollow(String userId) throws InternalException, ApiException, HttpException {
        return httpPost("/api/open/follow/unfollow.htm", Collections.singletonList(new KeyValuePair("userId", userId))).isSuccess();
    }
}
