/*
 * Wraps an AdItem as third-party config whose type is always media; RewardAdLoader reads the app
 * and position ids from it.
 */
package ad.loader;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import thirdconfig.AdItemConfig;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MediaConfigItem extends AdItemConfig {
    public MediaConfigItem(@NotNull AdItem adItem) {
        super(adItem);
        Intrinsics.checkNotNullParameter(adItem, "adItem");
    }

    @Override
    @NotNull
    public ConfigType getConfigType() {
        return ConfigType.media;
    }
}
