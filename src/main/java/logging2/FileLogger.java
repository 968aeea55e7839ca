/*
 * Writes log entries as text lines to a file in the app's log directory. It drops any entry whose
 * level is below a minimum or whose message is null. All ten LogSink methods stamp the current
 * time and pass the entry to writeEntry, which formats it, writes it and reports the written size.
 * The constructors chain down to the File-based one, supplying Log.DEBUG as the default level and
 * a US-locale date format.
 */
package logging2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import utils.FileUtils;
import utils.LogLevels;

public class FileLogger implements LogSink {
    public static final String TAG = "a";

    //应用logs目录
    public static final String LOG_DIR = "log";
    //日期格式：日期和时间，精确到毫秒，带时区
    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss:SSSZ";

    /**
     * The second argument has precision 1, so only the first character of the level name is kept:
     * a name such as WARN gives a line like "<time> W/Net: timeout".
     */
    public static final String LINE_FORMAT = "%s %1.1s/%s: %s";

    //记录日志文件
    public File file;
    //格式化日期
    public DateFormat dateFormat;

    //最低记录log级别
    public int minLevel;

    public FileLogger(Context context, String fileName) {
        this(context, fileName, Log.DEBUG);
    }

    //context内文件目录和logs文件名，记录最低Log级别
    public FileLogger(Context context, String fileName, int minLevel) {
        // The default minimum of Log.DEBUG drops VERBOSE entries, because Log.VERBOSE is below
        // Log.DEBUG.
        this(context, fileName, minLevel, new SimpleDateFormat(DATE_PATTERN, Locale.US));
    }

    public FileLogger(Context context, String fileName, int minLevel, DateFormat format) {
        // fileName is resolved inside the directory that FileUtils returns for LOG_DIR under this
        // context.
        this(new File(FileUtils.getDirectory(context, true, LOG_DIR), fileName), minLevel, format);
    }

    public FileLogger(File file, int level, DateFormat dateFormat) {
        this.file = file;
        minLevel = level;
        this.dateFormat = dateFormat;
    }

    /**
     * Synchronized so that concurrent callers neither interleave entries in the file nor use the
     * non-thread-safe SimpleDateFormat at the same moment. It returns the entry's byte length in
     * the platform default charset when FileUtils reports a successful write. It returns 0 when
     * the level is filtered out, when msg is null or when the write fails.
     */
    public synchronized int writeEntry(int level, Date date, String tag, String msg, Throwable log) {
        if (level >= minLevel && msg != null) {
            StringBuilder log2 = new StringBuilder();
            String time = dateFormat.format(date);
            String level2 = LogLevels.getName(level);
            String str = String.format(Locale.US, LINE_FORMAT, new Object[]{time, level2, tag,
                    msg});

            log2.append(str).append("\n");
            // With a throwable, its message follows the header line, then one "- "-prefixed line
            // for each stack frame; causes are not walked.
            if (log != null) {
                log2.append(log.getMessage());
                for (StackTraceElement stackTraceElement : log.getStackTrace()) {
                    log2.append("- ").append(String.valueOf(stackTraceElement)).append("\n");
                }
            }
            String sb = log2.toString();
            if (FileUtils.writeString(file, sb, true)) {
                return sb.getBytes().length;
            }
            return 0;
        }
        return 0;
    }


    @Override
    public int debug(String tag, String msg, Throwable log) {
        // Each wrapper takes the timestamp at call time, before waiting on the lock.
        return writeEntry(Log.DEBUG, new Date(), tag, msg, log);
    }

    @Override
    public int warn(String tag, String msg, Throwable log) {
        return writeEntry(Log.WARN, new Date(), tag, msg, log);
    }

    @Override
    public int error(String tag, String msg, Throwable log) {
        return writeEntry(Log.ERROR, new Date(), tag, msg, log);
    }

    @Override
    public int verbose(String tag, String msg, Throwable log) {
        return writeEntry(Log.VERBOSE, new Date(), tag, msg, log);
    }

    @Override
    public int info(String tag, String msg, Throwable log) {
        return writeEntry(Log.INFO, new Date(), tag, msg, log);
    }

    @Override
    public int d(String tag, String msg) {
        return writeEntry(Log.DEBUG, new Date(), tag, msg, null);
    }

    @Override
    public int i(String tag, String msg) {
        return writeEntry(Log.INFO, new Date(), tag, msg, null);
    }

    @Override
    public int v(String tag, String msg) {
        return writeEntry(Log.VERBOSE, new Date(), tag, msg, null);
    }

    @Override
    public int e(String tag, String msg) {
        return writeEntry(Log.ERROR, new Date(), tag, msg, null);
    }

    @Override
    public int w(String tag, String msg) {
        return writeEntry(Log.WARN, new Date(), tag, msg, null);
    }
}
