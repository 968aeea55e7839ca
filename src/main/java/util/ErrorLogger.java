/*
 * Static wrappers over android.util.Log that write under the caller's tag. log and logInfo write
 * at info level, logError and error write at error level, and verbose, debug, info and warn write
 * at the level their names give.
 */
package util;

import android.util.Log;

/**
 * The app's logger: writes to logcat under the caller's tag.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.i(tag, String.valueOf(message));
    }

    public static void log(String tag, Throwable throwable) {
        // Overloads taking only a throwable log an empty message, so the entry carries just the
        // stack trace.
        Log.e(tag, "", throwable);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
