package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Finds the Activity a view or a context belongs to.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The Activity behind the context, unwrapping ContextWrappers; null when there is none. */
    @Nullable
    public static Activity getActivity(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Nullable
    public static Activity getActivity(@Nullable View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    @Nullable
    public static Activity findActivity(@Nullable View view) {
        return getActivity(view);
    }

    /** True when the Activity is gone or going: finishing or destroyed. */
    public static boolean isDestroyed(@Nullable Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
