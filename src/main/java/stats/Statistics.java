package stats;

import android.util.Log;

/**
 * Statistics events with a value and a label; they go to logcat under the tag "Stats".
 */
public final class Statistics {

    private Statistics() {
    }

    public static void logEvent(String event, String value, String label) {
        Log.i("Stats", event + ": " + value + " " + label);
    }
}
