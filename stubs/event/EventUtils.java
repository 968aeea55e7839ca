// Stand-in for the maker's statistics SDK (event.EventUtils): events with up to four values go to logcat.
package event;

import android.util.Log;

public class EventUtils {
    private static final String TAG = "EventUtils";

    public static void onEvent(String event, String value1, String value2, String value3, String value4) {
        Log.i(TAG, event + " " + value1 + " " + value2 + " " + value3 + " " + value4);
    }
}
