/*
 * Logging contract in which every method takes a tag and a message and returns an int. Several
 * overloads also accept a Throwable. LoggerHolder keeps the implementation in use.
 */
package app.log;

/**
 * 定义统一的日志接口
 *
 */

public interface Logger {

    /**
     * 发送一条调试日志
     */
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    /**
     * 发送一条错误日志
     */
    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int v(String tag, String msg);

    int verbose(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int warning(String tag, String msg, Throwable tr);

    int wtf(String tag, String msg, Throwable tr);
}
