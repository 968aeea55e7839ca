/*
 * Logs stack frames of the current thread through a LogSink, by default the one LogManager holds,
 * tagged with a frame's simple class name or with a tag the caller gives. A frame is picked by its
 * index in the array from Thread.getStackTrace, and that array also holds the frames of these
 * helpers. So the index that reaches the real caller depends on how many helper calls lie between
 * it and getStackTrace. All output goes to the sink's d method, one entry per frame.
 */
package logging2;

public class StackLogger {
    public static final String TAG = "d";
    public static final int STACK_DEPTH = 4;

    // 打印当前执行代码：StackTraceElement[] 中的第四个元素
    public static void logCaller() {
        // This call adds its own frame, so depth 4 here reaches one frame less deep into the
        // callers than calling logCaller(sink, 4) directly.
        logCaller(LogManager.getInstance(), STACK_DEPTH);
    }

    //打印所在栈frame具体信息
    public static void logCallerWithStack() {
        logCallerWithStackAt(LogManager.getInstance(), STACK_DEPTH);
    }

    //使用 自定义LogSink 打印所在栈frame
    public static void logCaller(LogSink sink) {
        logCaller(sink, STACK_DEPTH);
    }

    // 使用 自定义LogSink 打印之后所有 所在栈frame具体信息
    public static void logCallerWithStack(LogSink sink) {
        logCallerWithStackAt(sink, STACK_DEPTH);
    }

    private static void logCallerWithStackAt(LogSink sink, int depth) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String tag = classNameAt(stackTrace, depth);
        // The end of the range is length - 1 and is exclusive, so the outermost frame is left out.
        logElementRange(sink, tag, stackTrace, depth, stackTrace.length - 1);
    }

    public static void logCaller(LogSink sink, int depth) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        sink.d(classNameAt(stackTrace, depth), formatFrameAt(stackTrace, depth));
    }

    public static String classNameOf(StackTraceElement[] stackTrace) {
        return classNameAt(stackTrace, STACK_DEPTH);
    }

    public static String classNameAt(StackTraceElement[] stackTrace, int depth) {
        // A depth at or beyond the array length throws ArrayIndexOutOfBoundsException.
        StackTraceElement e = stackTrace[depth];
        return simpleClassName(e);
    }

    public static String simpleClassName(StackTraceElement e) {
        String clz = e.getClassName();
        // Keeps the part after the last dot, so a.b.Outer$Inner becomes Outer$Inner.
        String[] parts = clz.split("\\.");
        return parts[parts.length - 1];

    }

    public static void logTrace(String tag) {
        logTrace(LogManager.getInstance(), tag);
    }

    public static void logTrace(LogSink log, String tag) {
        logElements(log, tag, Thread.currentThread().getStackTrace());
    }

    // 遍历给定StackTraceElement打印
    public static void logElements(LogSink log, String tag, StackTraceElement[] stackTrace) {
        for (StackTraceElement element : stackTrace) {
            log.d(tag, String.valueOf(element));
        }
    }

    // 打印指定范围的栈帧信息
    public static void logTraceRange(String tag, int fromLevel, int toLevel) {
        logTraceRange(LogManager.getInstance(), tag, fromLevel, toLevel);
    }

    // 打印当前线程调用栈的指定范围
    public static void logTraceRange(LogSink log, String tag, int fromLevel, int toLevel) {
        logElementRange(log, tag, Thread.currentThread().getStackTrace(), fromLevel, toLevel);
    }

    // 注意范围是从fromLevel 到 toLevel的左闭右开区间
    public static void logElementRange(LogSink log, String tag, StackTraceElement[] stackTrace,
                                       int fromLevel, int toLevel) {

        // Both bounds are clamped to the array length, so an oversized range stops at the end, and
        // from >= to logs nothing. With 10 frames, from 4 to 9 logs frames 4 through 8.
        for (int i = Math.min(fromLevel, stackTrace.length), len = Math.min(toLevel, stackTrace
                .length); i < len; i++) {
            StackTraceElement element = stackTrace[i];
            log.d(tag, String.valueOf(element));
        }
    }

    public static String formatFrame(StackTraceElement[] stackTrace) {
        return formatFrameAt(stackTrace, STACK_DEPTH);
    }

    public static String formatFrameAt(StackTraceElement[] stackTrace, int depth) {
        return formatElement(stackTrace[depth]);
    }

    public static String formatElement(StackTraceElement e) {
        // Yields a string like run(Main.java:42); a missing file name prints as null, and an
        // unknown line number prints as a negative value.
        return e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }
}
