/*
 * Maps a log priority to its upper-case name. The six android.util.Log priorities get their own
 * names, and any other value, such as 0, gives "UNKNOWN".
 */
package utils;

import android.util.Log;

/**
 * Names of the android.util.Log priorities.
 */
public final class LogLevels {

    private LogLevels() {
    }

    public static String getName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }
}
