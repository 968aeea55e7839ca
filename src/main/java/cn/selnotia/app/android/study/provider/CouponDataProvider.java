package cn.selnotia.app.android.study.provider;

import android.os.Bundle;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.study.CouponEntity;
import provider.BaseDataProvider;

/**
 * The user's coupons, page by page: those received (status 0: unused, 1: used or expired) and
 * those a payment of one goods spec may or may not use.
 */
public abstract class CouponDataProvider extends BaseDataProvider {

    public CouponDataProvider(Bundle args) {
        super(args);
    }

    public abstract CommonPageData<CouponEntity> getMyCouponList(int status, String cursor)
            throws ApiException, HttpException, InternalException;

    public abstract CommonPageData<CouponEntity> getCouponListForUse(boolean usable, long specId, long couponId, String cursor)
            throws ApiException, HttpException, InternalException;
}
