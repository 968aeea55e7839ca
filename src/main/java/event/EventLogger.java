package event;

import android.util.Log;

/**
 * Statistics events of the community pages; they go to logcat under the tag "Stats".
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void onEvent(String event) {
        Log.i("Stats", event);
    }
}
