/*
 * Sends log entries to Android Logcat, dropping those below minLevel and splitting messages longer
 * than CHUNK_SIZE characters into numbered pieces. All ten LogSink methods go through
 * writeChunked, which sets the piece boundaries. It then calls dispatchLog or
 * dispatchLogWithThrowable, which map the level onto the matching android.util.Log method. Each
 * result is the sum of what those Log calls return.
 */
package logging2;

import android.util.Log;

public class LogcatLogger implements LogSink {
    // 调试信息日志之最大长度
    private static final int CHUNK_SIZE = 4000;
    // 调试信息日志之划分格式
    public static final String CHUNK_FORMAT = "[chunk %s/%s] %s";

    // 最低日志级别
    public final int minLevel;

    public LogcatLogger(int minLevel) {
        // A minLevel of 0 sits below Log.VERBOSE, so every level is logged.
        this.minLevel = minLevel;
    }

    public LogcatLogger() {
        // The no-argument form drops VERBOSE entries, because Log.VERBOSE is below Log.DEBUG.
        this(Log.DEBUG);
    }

    // 打印info日志
    @Override
    public int info(String tag, String msg, Throwable log) {
        return writeChunked(Log.INFO, tag, msg, log);
    }

    @Override
    public int i(String tag, String msg) {
        return logWithoutThrowable(Log.INFO, tag, msg);
    }

    @Override
    public int v(String tag, String msg) {
        return logWithoutThrowable(Log.VERBOSE, tag, msg);
    }

    // 不带throwable的代理函数
    private int logWithoutThrowable(int level, String tag, String msg) {
        return writeChunked(level, tag, msg, null);
    }

    // 打印debug日志
    @Override
    public int debug(String tag, String msg, Throwable log) {
        return writeChunked(Log.DEBUG, tag, msg, log);
    }

    @Override
    public int d(String tag, String msg) {
        // 打印不带堆栈的msg，即debug级别的日志
        return writeChunked(Log.DEBUG, tag, msg, null);
    }

    @Override
    public int w(String tag, String msg) {
        return logWithoutThrowable(Log.WARN, tag, msg);
    }

    // 打印warn日志
    @Override
    public int warn(String tag, String msg, Throwable log) {
        return writeChunked(Log.WARN, tag, msg, log);
    }

    // 打印verbose日志
    @Override
    public int verbose(String tag, String msg, Throwable log) {
        return writeChunked(Log.VERBOSE, tag, msg, log);
    }

    // 打印error日志
    @Override
    public int error(String tag, String msg, Throwable log) {
        return writeChunked(Log.ERROR, tag, msg, log);
    }

    @Override
    public int e(String tag, String msg) {
        return writeChunked(Log.ERROR, tag, msg, null);
    }

    // 检查 log level， 分隔消息
    private int writeChunked(int level, String tag, String msg, Throwable log) {
        // Filtered entries return 0 without taking the class-wide lock.
        if (level < minLevel) {
            return 0;
        } else {
            // 保证分段日志不被其他线程打断
            synchronized (LogcatLogger.class) {
                // A message of exactly CHUNK_SIZE characters is still sent whole; only longer ones
                // are split.
                if (msg.length() > CHUNK_SIZE) {
                    // num is the index of the last piece, not the count of pieces. A
                    // 9000-character message gives 8999 / 4000 = 2, so pieces 0 to 2 cover
                    // [0,4000), [4000,8000) and [8000,9000), labelled chunk 0/2 through chunk 2/2.
                    int num = (msg.length() - 1) / CHUNK_SIZE;
                    int sum = 0;
                    // i <= num，以包含最后一段不超过CHUNK_SIZE的部分
                    for (int i = 0; i <= num; i++) {
                        int endIndex = (i + 1) * CHUNK_SIZE;
                        // Clamps the last piece to the end of the message so substring never runs
                        // past it.
                        if (endIndex >= msg.length()) {
                            endIndex = msg.length();
                        }

                        String real = String.format(CHUNK_FORMAT, new Object[]{i, num, msg.substring(i * CHUNK_SIZE, endIndex)});
                        //仅在最后一段附带throwable
                        if (i == num && log != null) {
                            sum += dispatchLogWithThrowable(level, tag, real, log);
                        } else {
                            sum += dispatchLog(level, tag, real);
                        }
                    }
                    // The sum adds together the Log return value of every piece.
                    return sum;
                } else if (log != null) {
                    // msg 未超过4000 且 log != null,调用dispatchLogWithThrowable打印带throwable的调试信息
                    return dispatchLogWithThrowable(level, tag, msg, log);
                } else {
                    return dispatchLog(level, tag, msg);
                }
            }
        }
    }

    /**
     * A level other than the five Log constants is logged nowhere and returns 0.
     */
    private int dispatchLog(int level, String tag, String msg) {
        switch (level) {
            case Log.VERBOSE:
                return Log.v(tag, msg);
            case Log.DEBUG:
                return Log.d(tag, msg);
            case Log.INFO:
                return Log.i(tag, msg);
            case Log.WARN:
                return Log.w(tag, msg);
            case Log.ERROR:
                return Log.e(tag, msg);
            default:
                return 0;
        }
    }

    // 打印Throwable调试信息
    private int dispatchLogWithThrowable(int level, String tag, String msg, Throwable log) {
        // Same level mapping as dispatchLog, but passes the throwable so that Log appends its
        // stack trace to the message.
        switch (level) {
            case Log.VERBOSE:
                return Log.v(tag, msg, log);
            case Log.DEBUG:
                return Log.d(tag, msg, log);
            case Log.INFO:
                return Log.i(tag, msg, log);
            case Log.WARN:
                return Log.w(tag, msg, log);
            case Log.ERROR:
                return Log.e(tag, msg, log);
            default:
                return 0;
        }
    }

}
