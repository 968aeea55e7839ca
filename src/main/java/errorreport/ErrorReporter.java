package errorreport;

import logging2.LogManager;

/**
 * Reports failures that the code catches and recovers from; they go to the error log.
 */
public final class ErrorReporter {

    public static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        LogManager.error(TAG, String.valueOf(error), error);
    }

    /** Reports a failure under the tag of the part that caught it. */
    public static void report(String tag, Throwable error) {
        LogManager.error(tag, String.valueOf(error), error);
    }

    public static void report(String message) {
        LogManager.error(TAG, String.valueOf(message));
    }
}
