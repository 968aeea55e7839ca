// Stand-in for the maker's account SDK call (accountapi.WeChatUserApi) that reads the WeChat account
// bound to the signed-in user: null when none is bound.
package accountapi;

import cn.callalin.android.account.data.WeChatUserEntity;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import tx.ApiClientBase;

public class WeChatUserApi extends ApiClientBase {

    public WeChatUserEntity getWeChatUser(String authToken) throws ApiException, HttpException, InternalException {
        return httpGet("/api/open/user/wechat-user.htm").getData(WeChatUserEntity.class);
    }
}
