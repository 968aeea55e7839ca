/*
 * Template for reforgers. reforge builds a config through createForgeTarget, checks it, and
 * delegates to doReforge only when the check returns Valid. BadMyConfig is traced and returns the
 * original view marked REMOVE. Every other non-valid type returns the original view marked IGNORE.
 */
package dalvimex;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;
import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.ad2.AdRequest;

import thirdconfig.ThirdConfig;

import trace.AdTrace;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AbstractAdReforger<T extends ThirdConfig>
        implements AdReforger {

    @NotNull
    @Override
    public ReforgeResult reforge(@NotNull AdItemView originView, @NotNull AdRequest request, @NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(originView, "originView");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        // The config must not be null, since check is called on it directly.
        T config = createForgeTarget(originView, request, adItem);

        ValidType type = config.check();
        // BadMyConfig is tested first so it is traced and removed instead of falling into the
        // generic IGNORE branch.
        if (type == ValidType.BadMyConfig) {
            AdTrace.Companion.create().tag((Object) "forge")
                    .message(config + " with " + type).log();
            return new ReforgeResult(originView, ReforgeType.REMOVE);
        }

        if (type != ValidType.Valid) {
            return new ReforgeResult(originView, ReforgeType.IGNORE);
        }

        // Reached only when check returned Valid, so doReforge receives a config that passed
        // validation.
        return doReforge(originView, request, adItem, config);
    }

    @NotNull
    public abstract ReforgeResult doReforge(
            @NotNull AdItemView originView,
            @NotNull AdRequest request,
            @NotNull AdItem adItem,
            @NotNull T config);

    @NotNull
    public abstract T createForgeTarget(@NotNull AdItemView originView, @NotNull AdRequest request, @NotNull AdItem adItem);

}
