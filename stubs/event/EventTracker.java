// Stand-in for the maker's statistics SDK (event.EventTracker): events go to logcat.
package event;

import android.util.Log;

public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void onEvent(String event, String value) {
        Log.i(TAG, event + " " + value);
    }

    public static void onEvent(String event, String value, String extra) {
        Log.i(TAG, event + " " + value + " " + extra);
    }
}
