/*
 * Provides logging entry points that do nothing and a helper that trims tags to a maximum length.
 */
package app.pool;

public final class LogUtil {
    public static final boolean DEBUG = false;
    public static final int MAX_TAG_LENGTH = 127;

    // The logging methods below are no-ops.
    public static void log(String msg) {
    }

    public static void log(String format, Object arg1) {
    }

    public static void log(String format, Object arg1, Object arg2) {
    }

    public static void log(String format, Object arg1, Object arg2, Object arg3) {
    }

    public static void log() {
    }

    /**
     * For example, a 200-character tag yields its first 127 characters, and a null tag throws
     * NullPointerException.
     */
    public static String truncateTag(String tag) {
        if (tag.length() > MAX_TAG_LENGTH) {
            return tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }
}
