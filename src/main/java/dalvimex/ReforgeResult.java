/*
 * Immutable pair of a view and the ReforgeType saying how a reforger handled it.
 * AbstractAdReforger, for example, returns the original view marked REMOVE or IGNORE. Both fields
 * are final and null-checked at construction.
 */
package dalvimex;

import android.view.View;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ReforgeResult {

    @NotNull
    public final View view;

    @NotNull
    public final ReforgeType type;

    public ReforgeResult(@NotNull View view, @NotNull ReforgeType type) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(type, "type");
        this.view = view;
        this.type = type;
    }

    @NotNull
    public final ReforgeType getType() {
        return type;
    }

    @NotNull
    public final View getView() {
        return view;
    }
}
