/* Stand-in for the maker's push-message SDK: holds its settings; no push service runs here. */
package messaging;

import android.content.Context;

public final class MessageClient {
    private static MessageClient instance;
    private boolean started;
    private boolean[] switches = new boolean[4];
    private int[] quietHours = new int[4];

    private MessageClient() {
    }

    public static synchronized MessageClient with(Context context) {
        if (instance == null) {
            instance = new MessageClient();
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    public void configure(boolean sound, boolean vibrate, boolean light, boolean notify,
                          int startHour, int startMinute, int endHour, int endMinute) {
        switches = new boolean[]{sound, vibrate, light, notify};
        quietHours = new int[]{startHour, startMinute, endHour, endMinute};
    }
}
