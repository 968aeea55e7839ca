package logconfig;

/**
 * Thread helpers for log lines.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static String getThreadName() {
        return Thread.currentThread().getName();
    }
}
