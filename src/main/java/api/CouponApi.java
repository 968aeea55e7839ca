/*
 * Builds the query strings of two paged coupon requests and has ApiClientBase.requestPage fetch
 * them as pages of CouponEntity with default options. A null or empty cursor adds no cursor
 * parameter.
 */
package api;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.study.CouponEntity;

import tx.ApiClientBase;

/**
 * The signed-in user's coupons.
 */
public final class CouponApi extends ApiClientBase {

    public CommonPageData<CouponEntity> getMyCoupons(int status, String cursor) throws InternalException, ApiException, HttpException {
        return ApiClientBase.requestPage(this, "/api/open/coupon/my-list.htm?status=" + status + cursorParam(cursor),
                CouponEntity.class, Options.of(DEFAULT));
    }

    public CommonPageData<CouponEntity> getCouponsForUse(boolean usable, long specId, long couponId, String cursor)
            throws InternalException, ApiException, HttpException {
        // The boolean and ids appear as plain text, for example usable=true&specId=5&couponId=0.
        return ApiClientBase.requestPage(this, "/api/open/coupon/list-for-use.htm?usable=" + usable + "&specId=" + specId
                + "&couponId=" + couponId + cursorParam(cursor), CouponEntity.class, Options.of(DEFAULT));
    }

    private static String cursorParam(String cursor) {
        // Only the cursor is URI-encoded, since it is the one free-form string; "a b" becomes
        // "a%20b".
        return cursor == null || cursor.isEmpty() ? "" : "&cursor=" + Uri.encode(cursor);
    }
}
