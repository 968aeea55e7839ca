/*
 * Third-party configuration for reward ads built from an ad item, reporting the media config type.
 * The parent class reads its data from the item.
 */
package app.reward;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import kotlin.jvm.internal.Intrinsics;

import thirdconfig.ThirdConfig;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MediaRewardConfig extends ThirdConfig {
    public MediaRewardConfig(@NotNull AdItem adItem) {
        super(adItem);
        Intrinsics.checkNotNullParameter(adItem, "adItem");
    }

    /**
     * Always reports ConfigType.media, whatever the item holds.
     */
    @Override
    @NotNull
    public ConfigType getConfigType() {
        return ConfigType.media;
    }
}
