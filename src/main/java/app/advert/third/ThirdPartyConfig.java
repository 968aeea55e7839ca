/*
 * Narrows the inherited item check. Any non-Valid parent result is returned unchanged, and a
 * parent-valid item is accepted only when its type is 2.
 */
package app.advert.third;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;

import org.jetbrains.annotations.NotNull;

import thirdconfig.ThirdItemConfig;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdPartyConfig extends ThirdItemConfig {

    public ThirdPartyConfig(@NotNull AdItem adItem) {
        super(adItem);
    }

    @Override
    @NotNull
    public ValidType check() {
        ValidType checkFromParent = super.check();
        if (checkFromParent != ValidType.Valid) {
            return checkFromParent;
        }
        // For example, a parent-valid item of type 1 gives NotMyConfig, so another config may
        // claim it.
        if (getType() != 2) {
            return ValidType.NotMyConfig;
        }

        return ValidType.Valid;
    }
}
