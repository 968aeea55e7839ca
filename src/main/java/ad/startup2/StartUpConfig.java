/*
 * Ties an ad item to the startUpImage config type; all other values come from AdItemConfig, built
 * from the same item.
 */
package ad.startup2;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;

import org.jetbrains.annotations.NotNull;

import thirdconfig.AdItemConfig;

/**
 * 开屏广告配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class StartUpConfig extends AdItemConfig {
    public StartUpConfig(@NotNull AdItem adItem) {
        super(adItem);
    }

    @NotNull
    @Override
    public ConfigType getConfigType() {
        return ConfigType.startUpImage;
    }
}
