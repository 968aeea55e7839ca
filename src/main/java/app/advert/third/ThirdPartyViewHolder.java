/*
 * Listener that ties a loaded native ad, held in a data source, to view events. attachTo binds the
 * wrapped ad to a view group and is the call ThirdPartyRenderer makes. onStart calls resume on the
 * wrapper. onShow and onHide do nothing beyond their null check.
 */
package app.advert.third;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import ads.tencent.nativeunified.NativeAdWrapper;

import app.ad.third.ThirdAdViewListener;

import thirddata.AdDataSource;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdPartyViewHolder extends ThirdAdViewListener {

    @NotNull
    public final AdDataSource<NativeAdWrapper> data;

    public ThirdPartyViewHolder(@NotNull AdDataSource<NativeAdWrapper> data) {
        super();
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.data = data;
    }

    @Override
    public void onShow(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

    }

    @Override
    public void onHide(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

    }

    @Override
    public void onStart() {
        // The wrapper is fetched from the data source again on each call, not cached in this
        // holder.
        this.data.getValue().resume();
    }

    @Override
    public void onStop() {
        this.data.getValue().resume();
    }

    @NotNull
    public final AdDataSource<NativeAdWrapper> getData() {
        return this.data;
    }

    public final void attachTo(@NotNull ViewGroup view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The wrapped ad binds itself to the given view group.
        this.data.getValue().bindToView(view);
    }
}
