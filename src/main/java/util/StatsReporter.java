package util;

import android.util.Log;

/**
 * Records a statistics event under its group; events go to logcat under the tag "Stats".
 */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static void logEvent(String group, String event) {
        Log.i("Stats", group + ": " + event);
    }
}
