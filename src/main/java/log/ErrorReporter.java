package log;

import android.util.Log;

/**
 * Reports a caught error that the caller recovers from.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable) {
        Log.e(TAG, "caught error", throwable);
    }
}
