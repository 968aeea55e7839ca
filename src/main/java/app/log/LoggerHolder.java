/*
 * Keeps one Logger shared by all callers in a static field, starting as a DefaultLogger. setLogger
 * replaces it for every later getLogger call, and because the field is public it can also be
 * reassigned directly.
 */
package app.log;

/**
 * 封装Logger对象，以统一的方式操作日志
 */
public final class LoggerHolder {
    public static Logger logger = new DefaultLogger();

    public static void setLogger(Logger logger) {
        LoggerHolder.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }
}
