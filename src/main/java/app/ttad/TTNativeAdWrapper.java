/*
 * Wraps a native express ad together with its rendered view and the host activity, implementing
 * the common AdWrapper show and destroy operations. At construction it tries to build tracking
 * data from the ad's internals.
 */
package app.ttad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import advert.ProxyData;

import kotlin.jvm.internal.Intrinsics;

import reflection.ReflectionUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import adload.AdWrapper;
import ttad.TtAdConverter;

public final class TTNativeAdWrapper implements AdWrapper {
    public final TTNativeExpressAd ttAd;

    @NotNull
    public final View adView;

    public final Activity activity;

    /**
     * Stays null if conversion fails in the constructor; it can also be replaced later through
     * setTracker.
     */
    @Nullable
    public ProxyData tracker;

    public TTNativeAdWrapper(@NotNull TTNativeExpressAd ad, @NotNull View adView, @NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adView, "adView");
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.ttAd = ad;
        this.adView = adView;
        this.activity = activity;

        // 通过反射读取广告内部字段 "c" 并转换为追踪数据
        try {
            tracker = new TtAdConverter(ReflectionUtils.getFieldValue(ad, "c")).convert();
        } catch (Throwable throwable) {
            // Any failure, reflective or in conversion, is only printed, so construction always
            // succeeds and the tracker is simply left null.
            throwable.printStackTrace();
        }

    }

    @NotNull
    public final View getAdView() {
        return adView;
    }

    @Nullable
    public final ProxyData getTracker() {
        return tracker;
    }

    @Override
    public void destroy() {
        ttAd.destroy();
    }

    @Override
    public void show() {
        // Shows as an interaction ad in the activity given at construction, so that activity must
        // still be alive when show is called.
        ttAd.showInteractionExpressAd(activity);
    }

    public final void setTracker(@Nullable ProxyData proxyData) {
        this.tracker = proxyData;
    }
}
