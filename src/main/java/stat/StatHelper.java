/*
 * Logs statistics events to logcat. beginEvent records the elapsed-realtime clock in a shared map,
 * and endEvent removes that entry and logs the difference in milliseconds.
 */
package stat;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics events: plain events, and timed events that run from beginEvent to endEvent. Events go
 * to logcat under the tag "Stats".
 */
public final class StatHelper {
    private static final String TAG = "Stats";
    /**
     * Keyed by event name, so beginning the same event again before it ends restarts its timer.
     */
    private static final Map<String, Long> BEGIN_TIMES = new HashMap<>();

    private StatHelper() {
    }

    public static void onEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public static void onEvent(String event, String value, String extra) {
        Log.i(TAG, event + ": " + value + " " + extra);
    }

    public static synchronized void beginEvent(String event) {
        BEGIN_TIMES.put(event, SystemClock.elapsedRealtime());
    }

    public static void endEvent(String event) {
        endEvent(event, null);
    }

    public static synchronized void endEvent(String event, String value) {
        Long begin = BEGIN_TIMES.remove(event);
        // An end without a matching begin, or a second end, logs nothing.
        if (begin == null) {
            return;
        }
        Log.i(TAG, event + ": " + value + " " + (SystemClock.elapsedRealtime() - begin) + "ms");
    }
}
