/*
 * Accepts an ad item as this config only when the base check is Valid and its custom type is 1. A
 * failed base check is returned unchanged, and any other custom type gives NotMyConfig.
 */
package ads.tencent.custom10;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;

import customconfig.CustomConfig;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TencentCustom10Config extends CustomConfig {

    public TencentCustom10Config(@NotNull AdItem adItem) {
        super(adItem);
        Intrinsics.checkNotNullParameter(adItem, "adItem");
    }

    @NotNull
    @Override
    public ValidType check() {
        ValidType type = super.check();
        if (type != ValidType.Valid) {
            return type;
        }

        if (getCustomType() == 1) {
            return ValidType.Valid;
        }

        return ValidType.NotMyConfig;
    }

}
