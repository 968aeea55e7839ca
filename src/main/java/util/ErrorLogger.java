package util;

import android.util.Log;

/**
 * Logs a failure that the caller goes on from.
 */
public class ErrorLogger {

    public static void log(String tag, String message) {
        Log.e(tag, message);
    }
}
