/*
 * Carries an optional ad callback together with the host the ad belongs to: an activity, a
 * framework fragment or a support fragment. It turns these into a Context on demand. getContext
 * walks the hosts in a fixed order and accepts a fragment's activity only when ScreenUtils reports
 * it alive. It then falls back to the globally tracked current activity and finally to the ad
 * manager's own context. All four fields are public and mutable, so the result reflects whatever
 * is set at the moment of the call.
 */
package app.ad2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import advert.AdManager;

import ad.util.ScreenUtils;

import advert.BaseCallback;

import cn.callalin.android.core.config.CallalinConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdContext {
    /**
     * No constructor sets this field, so it stays null until setAd or a direct assignment provides
     * it.
     */
    @Nullable
    public BaseCallback ad;
    @Nullable
    public Activity activity;
    @Nullable
    public Fragment fragment;
    @Nullable
    public androidx.fragment.app.Fragment supportFragment;

    /**
     * Returns the first usable context: the activity, the fragment's activity, the support fragment's
     * activity, the current activity, and finally the ad manager's context.
     */
    @NotNull
    public final Context getContext() {
        Fragment fragment;
        Activity activity = this.activity;
        // The activity field wins outright and, unlike the later candidates, is returned without
        // an alive check.
        if (activity != null) {
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            return activity;
        }
        fragment = this.fragment;
        FragmentActivity activity2 = null;
        Activity activity3;
        if (fragment != null) {
            if (fragment != null) {
                activity3 = fragment.getActivity();
            } else {
                activity3 = null;
            }
            // A fragment with a dead or missing activity does not fail here; resolution drops
            // through to the support fragment instead.
            if (ScreenUtils.INSTANCE.isActivityAlive(activity3)) {
                if (activity3 == null) {
                    Intrinsics.throwNpe();
                }
                return activity3;
            }
        }
        androidx.fragment.app.Fragment supportFragment = this.supportFragment;
        if (supportFragment != null) {
            if (supportFragment != null) {
                activity2 = supportFragment.getActivity();
            }
            if (ScreenUtils.INSTANCE.isActivityAlive(activity2)) {
                if (activity2 == null) {
                    Intrinsics.throwNpe();
                }
                return activity2;
            }
        }
        activity3 = CallalinConfig.getCurrentActivity();
        if (ScreenUtils.INSTANCE.isActivityAlive(activity3)) {
            Intrinsics.checkNotNullExpressionValue(activity3, "ac");
            return activity3;
        }
        // This is the last resort, reached when no host and no current activity is alive. It is
        // returned without any check.
        return AdManager.INSTANCE.getContext();
    }

    public AdContext(@Nullable Activity activity, @Nullable Fragment fragment, @Nullable androidx.fragment.app.Fragment fragment2) {
        this.activity = activity;
        this.fragment = fragment;
        this.supportFragment = fragment2;
    }

    /**
     * Default-argument constructor: bit 2 of i forces fragment to null and bit 4 forces
     * supportFragment to null, so i = 6 clears both. No bit is tested for activity, so it is
     * always passed through.
     */
    public AdContext(Activity activity, Fragment fragment, androidx.fragment.app.Fragment fragment2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(activity, (i & 2) != 0 ? null : fragment, (i & 4) != 0 ? null : fragment2);
    }

    @Nullable
    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(@Nullable Activity activity) {
        this.activity = activity;
    }

    @Nullable
    public final Fragment getFragment() {
        return this.fragment;
    }

    public final void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    public final androidx.fragment.app.Fragment getSupportFragment() {
        return this.supportFragment;
    }

    public final void setSupportFragment(@Nullable androidx.fragment.app.Fragment fragment) {
        this.supportFragment = fragment;
    }

    @Nullable
    public final BaseCallback getAd() {
        return this.ad;
    }

    public final void setAd(@Nullable BaseCallback baseCallback) {
        this.ad = baseCallback;
    }
}
