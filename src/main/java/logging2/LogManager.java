/*
 * Holds one process-wide LogSink and forwards every static logging call to it, so the log
 * destination can change without touching call sites. Two-argument calls map to the sink's short
 * methods d, i, v, e and w.
 */
package logging2;

public class LogManager {
    /**
     * Volatile, so a sink set on one thread is seen by all others; the default Logcat sink has
     * minLevel 0 and lets every level through.
     */
    public static volatile LogSink instance = new LogcatLogger(0);

    public static LogSink getInstance() {
        return instance;
    }

    public static void setInstance(LogSink inst) {
        // Null restores the default sink, so instance is never null.
        instance = inst == null ? new LogcatLogger(0) : inst;
    }

    public static int debug(String tag, String msg, Throwable log) {
        return instance.debug(tag, msg, log);
    }

    public static int warn(String tag, String msg, Throwable log) {
        return instance.warn(tag, msg, log);
    }

    public static int error(String tag, String msg, Throwable log) {
        return instance.error(tag, msg, log);
    }

    public static int verbose(String tag, String msg, Throwable log) {
        return instance.verbose(tag, msg, log);
    }

    public static int info(String tag, String msg, Throwable log) {
        return instance.info(tag, msg, log);
    }

    public static int debug(String tag, String msg) {
        return instance.d(tag, msg);
    }

    public static int info(String tag, String msg) {
        return instance.i(tag, msg);
    }

    public static int verbose(String tag, String msg) {
        return instance.v(tag, msg);
    }

    public static int error(String tag, String msg) {
        return instance.e(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return instance.w(tag, msg);
    }
}
