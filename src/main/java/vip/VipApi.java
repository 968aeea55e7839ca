package vip;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.vip.VipInfo;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

/**
 * The user's membership, and goods a member may take without paying.
 */
public final class VipApi extends ApiClientBase {

    @NotNull
    public VipInfo getVipInfo() throws InternalException, ApiException, HttpException {
        return ApiClientBase.request(this, "/api/open/vip/info.htm", VipInfo.class, Options.of(DEFAULT));
    }

    /** Takes the goods as a member; the server refuses (ApiException) a user who is not one. */
    public boolean receiveVipGoods(long goodsId) throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/vip/receive-goods.htm?goodsId=" + goodsId).isSuccess();
    }
}
