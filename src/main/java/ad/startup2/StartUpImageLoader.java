/*
 * Loads a startup ad into a given container. load ignores the options, ad, item and extras. It
 * hands the container's context, the container, and the app and position ids from StartUpConfig to
 * a new AdLoaderImpl. That loader reports events to the listener and the result through the load
 * callback.
 */
package ad.startup2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

import ad.callback.AdContainerHolder;
import ad.callback.AdEventListener;
import ad.callback.AdLoaderImpl;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import thirdload.LoadCallback;

import advert.param.AdRequestExtras;

/**
 * 开屏广告图加载器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class StartUpImageLoader extends ThirdLoader<AdContainerHolder, StartUpConfig, AdEventListener> {

    /**
     * Fixed at construction; it is both where the ad is shown and the source of the Context used
     * to load it.
     */
    @NotNull
    public final ViewGroup container;

    public StartUpImageLoader(@NotNull ViewGroup container) {
        super();
        this.container = container;
    }

    @NotNull
    public final ViewGroup getContainer() {
        return container;
    }

    @Override
    public void load(@NotNull AdOptions adOptions,
                     @NotNull Ad ad,
                     @NotNull AdItem adItem,
                     @NotNull StartUpConfig config,
                     @Nullable AdEventListener listener,
                     @NotNull LoadCallback<AdContainerHolder> loadCallback,
                     @Nullable AdRequestExtras extras) {
        // A fresh loader per call, so no loader state is shared between loads.
        AdLoaderImpl loader = new AdLoaderImpl();
        Context context = container.getContext();
        loader.loadAd(context,
                container,
                config.getAppId(),
                config.getPositionId(),
                listener,
                loadCallback);
    }
}
