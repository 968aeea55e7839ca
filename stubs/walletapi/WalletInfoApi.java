// Stand-in for the maker's wallet SDK info API (walletapi.WalletInfoApi): the signed-in user's
// wallet summary from the host.
package walletapi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.wallet.model.WalletInfo;

import md.BaseApi;

public class WalletInfoApi extends BaseApi {

    public WalletInfo requestInfo() throws InternalException, ApiException, HttpException {
        WalletInfo info = httpGet("/api/open/wallet/info.htm").getData(WalletInfo.class);
        if (info == null) {
            throw new InternalException("answer has no wallet info");
        }
        return info;
    }
}
