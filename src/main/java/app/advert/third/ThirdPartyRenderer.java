/*
 * Binds a third-party native ad to the item's existing view during reforging. doReforge looks up
 * the listener stored in ThirdDataPool for the item. If that listener is a ThirdPartyViewHolder,
 * it attaches the ad data to the original view. createForgeTarget supplies the ThirdPartyConfig
 * that decides which items this reforger handles.
 */
package app.advert.third;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.sdk.priv.item.third.load.ThirdDataPool;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.ad2.AdRequest;

import thirdconfig.ThirdItemConfig;

import dalvimex.AbstractAdReforger;
import dalvimex.ReforgeResult;

import app.ad.third.ThirdAdViewListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdPartyRenderer extends AbstractAdReforger<ThirdItemConfig> {
    @Override
    @NotNull
    public ReforgeResult doReforge(@NotNull AdItemView originView, @NotNull AdRequest request, @NotNull AdItem adItem,
                                   @NotNull ThirdItemConfig config) {
        Intrinsics.checkParameterIsNotNull(originView, "originView");
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        Intrinsics.checkParameterIsNotNull(config, "config");

        // A holder must already be stored for this item. A null result or a listener of another
        // type fails the instanceof test below and yields IGNORE.
        ThirdAdViewListener viewListener = ThirdDataPool.Companion.get(adItem);
        ThirdPartyViewHolder holder = viewListener instanceof ThirdPartyViewHolder ? (ThirdPartyViewHolder) viewListener : null;
        if (holder != null) {
            // originView is handed to attachTo, which takes a ViewGroup, so the view the caller
            // supplied is the one that gets bound.
            holder.attachTo(originView);
            // Both branches return the same originView; only the reforge type tells the caller
            // whether binding happened.
            return new ReforgeResult(originView, ReforgeType.HANDLED);
        }
        return new ReforgeResult(originView, ReforgeType.IGNORE);
    }

    @Override
    @NotNull
    public ThirdItemConfig createForgeTarget(@NotNull AdItemView originView, @NotNull AdRequest request, @NotNull AdItem adItem) {
        Intrinsics.checkParameterIsNotNull(originView, "originView");
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");


        return new ThirdPartyConfig(adItem);
    }
}
