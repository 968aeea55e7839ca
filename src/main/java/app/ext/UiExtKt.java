/*
 * Two static Android helpers that take their receiver as the first argument. One reports whether
 * an activity's content view is laid out right to left; the other resolves a colour resource
 * through ContextCompat.
 */
package app.ext;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import org.jetbrains.annotations.NotNull;

public final class UiExtKt {
    public static final boolean layoutDirectionIsRTL(@NotNull Activity $this$layoutDirectionIsRTL) {
        return ViewCompat.getLayoutDirection($this$layoutDirectionIsRTL.findViewById(android.R.id.content))
                == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    @ColorInt
    public static final int color(@NotNull Context $this$color, @ColorRes int colorRes) {
        return ContextCompat.getColor($this$color, colorRes);
    }
}
