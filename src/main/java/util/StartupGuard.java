package util;

import android.app.Activity;

/**
 * Tells whether a start-up step may open the next page: not once the activity is going away.
 */
public final class StartupGuard {
    private StartupGuard() {
    }

    public static boolean isBlocked(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
