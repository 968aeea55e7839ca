package cn.selnotia.app.android.study;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

/**
 * Orders of the signed-in user: one is made for the goods before paying, and asked after paying
 * (the server hears of the payment from the pay service and then gives the goods).
 */
public final class OrderApi extends ApiClientBase {

    /** A new unpaid order: orderNumber, goodsId, goodsName and, where the goods has one, price. */
    @NotNull
    public JSONObject createOrder(long goodsId) throws InternalException, ApiException, HttpException {
        return ApiClientBase.request(this, "/api/open/order/create.htm?goodsId=" + goodsId, JSONObject.class,
                Options.of(DEFAULT));
    }

    /** Whether the server counts the order as paid. */
    public boolean isPaid(String orderNumber) throws InternalException, ApiException, HttpException {
        return ApiClientBase.request(this, "/api/open/order/status.htm?orderNumber=" + orderNumber, JSONObject.class,
                Options.of(DEFAULT)).getIntValue("status") == 1;
    }
}
