/*
 * Item processor for the type-2 third-party items that ThirdPartyConfig accepts. createConfig
 * supplies that config. reforge loads the third-party data through ThirdPartyDataLoader, then
 * rebuilds the item with the title, description, image URLs and icon URL taken from the loaded
 * native ad. It always reports the result as HANDLED.
 */
package app.advert.third;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import aditem.AdItemBuilder;

import ads.tencent.nativeunified.NativeAdWrapper;

import processor.AdItemProcessor;
import advert.logic.ReforgeResult;

import thirdconfig.ThirdItemConfig;

import thirddata.AdDataSource;

import advert.param.AdRequestExtras;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdPartyLoader extends AdItemProcessor<ThirdItemConfig> {
    @Override
    @NotNull
    public ReforgeResult reforge(
        @NotNull AdRequestExtras params,
        @NotNull Ad ad,
        @NotNull AdItem adItem,
        @NotNull ThirdItemConfig config
    ) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        Intrinsics.checkParameterIsNotNull(config, "config");

        // The options come from params, and params is also passed whole as the last argument, with
        // null in the fifth slot. The returned data source must hold a NativeAdWrapper, because
        // each field below casts getValue() to that type.
        AdDataSource dataSource = new ThirdPartyDataLoader().load(params.getOptions(), ad, adItem, config, null, params);

        // getValue() is called four times, once per copied field, and each result is cast
        // separately.
        AdItem item = new AdItemBuilder(adItem)
                .setTitle(((NativeAdWrapper)(dataSource.getValue())).getTitle())
                .setDesc(((NativeAdWrapper)(dataSource.getValue())).getDesc())
                .setImageUrls(((NativeAdWrapper)(dataSource.getValue())).getImageUrls())
                .setIconUrl(((NativeAdWrapper)(dataSource.getValue())).getIconUrl())
                .build();
        return new ReforgeResult(item, ReforgeType.HANDLED);
    }

    @Override
    @NotNull
    public ThirdItemConfig createConfig(
        @NotNull AdRequestExtras params,
        @NotNull Ad ad,
        @NotNull AdItem adItem
    ) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");

        // The config depends only on the item; params and ad are checked for null but not
        // otherwise used.
        return new ThirdPartyConfig(adItem);
    }
}
