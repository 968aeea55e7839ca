/*
 * Each method builds a new CouponApi and returns its page of CouponEntity as is. The arguments,
 * cursor included, go through unchanged, and the declared API, HTTP and internal exceptions reach
 * the caller.
 */
package cn.selnotia.app.android.model.dataprovider.impl;

import android.os.Bundle;

import api.CouponApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.study.CouponEntity;
import cn.selnotia.app.android.study.provider.CouponDataProvider;

/**
 * Coupons from the server's coupon API.
 */
public class CouponDataProviderImpl extends CouponDataProvider {

    public CouponDataProviderImpl(Bundle args) {
        super(args);
    }

    @Override
    public CommonPageData<CouponEntity> getMyCouponList(int status, String cursor)
            throws ApiException, HttpException, InternalException {
        return new CouponApi().getMyCoupons(status, cursor);
    }

    @Override
    public CommonPageData<CouponEntity> getCouponListForUse(boolean usable, long specId, long couponId, String cursor)
            throws ApiException, HttpException, InternalException {
        // usable, specId and couponId are handed to getCouponsForUse in the same order, with
        // nothing checked here.
        return new CouponApi().getCouponsForUse(usable, specId, couponId, cursor);
    }
}
