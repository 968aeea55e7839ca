/*
 * Lifecycle hooks for an ad content view: start and stop default to doing nothing, and subclasses
 * must handle show and hide.
 */
package app.ad.third;

import android.view.View;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class ThirdAdViewListener {
    public void onStart() {
    }

    public abstract void onShow(@NotNull View contentView);

    public void onStop() {
    }

    public abstract void onHide(@NotNull View contentView);
}
