/*
 * Rebuilds an ad item from data fetched by TencentCustom10Loader2. createConfig wraps the item in
 * a TencentCustom10Config, and reforge takes such a config as input. reforge loads a data source
 * and builds a new item from the original through AdItemBuilder, setting its description, image
 * URL and icon URL from the loaded data. It then reports the new item as HANDLED.
 */
package ads.tencent.custom10;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;
import cn.callalin.android.sdk.priv.tencent.custom10.TencentCustom10AdData;

import customconfig.CustomConfig;

import thirddata.AdDataSource;

import kotlin.jvm.internal.Intrinsics;

import aditem.AdItemBuilder;

import processor.AdItemProcessor;
import advert.logic.ReforgeResult;

import org.jetbrains.annotations.NotNull;

import advert.param.AdRequestExtras;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TencentCustom10Loader
        extends AdItemProcessor<CustomConfig> {

    @NotNull
    @Override
    public ReforgeResult reforge(
            @NotNull AdRequestExtras params,
            @NotNull Ad ad,
            @NotNull AdItem adItem,
            @NotNull CustomConfig config
    ) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(config, "config");
        // The loader gets the request's ad options, the ad, the item, the config, a null fifth
        // argument and the full params. Its data is cast to TencentCustom10AdData below, so a
        // source holding any other data type throws ClassCastException.
        AdDataSource dataSource = new TencentCustom10Loader2().load(
                params.getAdOptions(),
                ad,
                adItem,
                config,
                null,
                params);

        // getData is called and cast once per copied field: description, image URL and icon URL.
        AdItem item = new AdItemBuilder(adItem)
                .setDesc(((TencentCustom10AdData) dataSource.getData()).getDesc())
                .setImage(((TencentCustom10AdData) dataSource.getData()).getImgUrl())
                .setIcon(((TencentCustom10AdData) dataSource.getData()).getIconUrl())
                .build();
        return new ReforgeResult(item, ReforgeType.HANDLED);

    }

    @NotNull
    @Override
    public CustomConfig createConfig(
            @NotNull AdRequestExtras params,
            @NotNull Ad ad,
            @NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        // The returned config's check accepts only custom type 1.
        return new TencentCustom10Config(adItem);
    }
}
