/*
 * Routes log calls to android.util.Log, dropping any whose level is below
 * LogConfig.INSTANCE.getMinLevel() and appending the current thread name to each message. A call
 * passes through up to three layers: the ForContext overloads take the tag from the Context's
 * class, the $default bridges decide whether the throwable is kept, and the core methods check the
 * level and call Log. Lazy variants take a Function0 that is invoked only after the level check
 * passes, so a filtered message is never built. Thresholds follow Log's priority numbers: verbose
 * 2, debug 3, info 4, warn 5, while error and wtf both use 6.
 */
package logging;

import android.content.Context;
import android.util.Log;

import logconfig.LogConfig;
import logconfig.ThreadUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every member is static; each $receiver parameter plays the role of the object a call is made on.
 */
public final class LogKt {
    @NotNull
    public static final String getStackTraceString(@NotNull Throwable $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        String stackTraceString = Log.getStackTraceString($receiver);
        Intrinsics.checkExpressionValueIsNotNull((Object) stackTraceString, "Log.getStackTraceString(this)");
        return stackTraceString;
    }

    /**
     * The tag is the simple name of the receiver's runtime class, so a context of class
     * MainActivity logs under "MainActivity"; an anonymous subclass gives an empty tag because
     * getSimpleName returns "" for it. Every ForContext method derives its tag this way.
     */
    public static final void debugForContext(@NotNull Context $receiver, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(message, "message");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        // Mask 4 marks the third argument as defaulted, so debug$default replaces it with null;
        // the trailing Object is ignored.
        debug$default(simpleName, message, null, 4, null);
    }

    /**
     * Same tag derivation as debugForContext; the message reaches Log.e when the minimum level is
     * 6 or lower.
     */
    public static final void errorForContext(@NotNull Context $receiver, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(message, "message");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        error$default(simpleName, message, null, 4, null);
    }

    /**
     * Same tag derivation; the message reaches Log.i when the minimum level is 4 or lower.
     */
    public static final void infoForContext(@NotNull Context $receiver, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(message, "message");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        info$default(simpleName, message, null, 4, null);
    }

    /**
     * Same tag derivation; reaches Log.v only when the minimum level is 2 or lower, so it is the
     * first level dropped as the minimum rises.
     */
    public static final void verboseForContext(@NotNull Context $receiver, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(message, "message");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        verbose$default(simpleName, message, null, 4, null);
    }

    /**
     * Same tag derivation; reaches Log.w when the minimum level is 5 or lower.
     */
    public static final void warnForContext(@NotNull Context $receiver, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(message, "message");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        warn$default(simpleName, message, null, 4, null);
    }

    /**
     * Same tag derivation; reaches Log.wtf under the same threshold of 6 that error uses.
     */
    public static final void wtfForContext(@NotNull Context $receiver, @NotNull String message) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(message, "message");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        wtf$default(simpleName, message, null, 4, null);
    }

    /**
     * Appends the thread name in brackets: if ThreadUtils.getThreadName returns "main", "loaded"
     * becomes "loaded [thread:main]". Only the eager methods call this; the lazy ones build their
     * own shorter suffix.
     */
    public static final String withThread(String $receiver) {
        return $receiver + " [thread:" + ThreadUtils.getThreadName() + ']';
    }

    /**
     * Bridge for calls that omit the throwable: bit 4 of the mask stands for the third parameter,
     * so i = 4 forces t to null whatever was passed, and i = 0 forwards t unchanged. obj is never
     * read.
     */
    public static void debug$default(String tag, String message, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        debug(tag, message, t);
    }

    /**
     * tag and message are checked before the level, so a null argument throws even when the line
     * would have been suppressed.
     */
    public static final void debug(@NotNull String tag, @NotNull String message, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Passes only when the configured minimum is 3 or lower; with a minimum of 4, debug lines
        // are dropped while info still logs. withThread runs only after this check.
        if (LogConfig.INSTANCE.getMinLevel() <= 3) {
            Log.d(tag, withThread(message), t);
        }
    }

    /**
     * Same mask rule as debug$default.
     */
    public static void error$default(String tag, String message, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        error(tag, message, t);
    }

    public static final void error(@NotNull String tag, @NotNull String message, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Any minimum of 6 or lower lets errors through, so only a minimum above 6 silences them.
        if (LogConfig.INSTANCE.getMinLevel() <= 6) {
            Log.e(tag, withThread(message), t);
        }
    }

    /**
     * Same mask rule as debug$default.
     */
    public static void info$default(String tag, String message, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        info(tag, message, t);
    }

    public static final void info(@NotNull String tag, @NotNull String message, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Passes when the minimum is 4 or lower.
        if (LogConfig.INSTANCE.getMinLevel() <= 4) {
            Log.i(tag, withThread(message), t);
        }
    }

    /**
     * Same mask rule as debug$default.
     */
    public static void verbose$default(String tag, String message, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        verbose(tag, message, t);
    }

    public static final void verbose(@NotNull String tag, @NotNull String message, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Needs a minimum of 2 or lower, the strictest gate in this class.
        if (LogConfig.INSTANCE.getMinLevel() <= 2) {
            Log.v(tag, withThread(message), t);
        }
    }

    /**
     * Same mask rule as debug$default.
     */
    public static void warn$default(String tag, String message, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        warn(tag, message, t);
    }

    public static final void warn(@NotNull String tag, @NotNull String message, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Passes when the minimum is 5 or lower.
        if (LogConfig.INSTANCE.getMinLevel() <= 5) {
            Log.w(tag, withThread(message), t);
        }
    }

    /**
     * Same mask rule as debug$default.
     */
    public static void wtf$default(String tag, String message, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        wtf(tag, message, t);
    }

    public static final void wtf(@NotNull String tag, @NotNull String message, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Shares error's threshold, so raising the minimum above 6 silences both together.
        if (LogConfig.INSTANCE.getMinLevel() <= 6) {
            Log.wtf(tag, withThread(message), t);
        }
    }

    /**
     * Tag derived as in debugForContext; the throwable is passed as null directly instead of
     * through the $default bridge.
     */
    public static final void debugLazyForContext(@NotNull Context $receiver, @NotNull Function0<? extends Object> lazyMessage) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        debugLazy(simpleName, lazyMessage, null);
    }

    /**
     * Tag from the context class; forwards to errorLazy with no throwable.
     */
    public static final void errorLazyForContext(@NotNull Context $receiver, @NotNull Function0<? extends Object> lazyMessage) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        errorLazy(simpleName, lazyMessage, null);
    }

    /**
     * Tag from the context class; forwards to infoLazy with no throwable.
     */
    public static final void infoLazyForContext(@NotNull Context $receiver, @NotNull Function0<? extends Object> lazyMessage) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        infoLazy(simpleName, lazyMessage, null);
    }

    /**
     * Tag from the context class; forwards to verboseLazy with no throwable.
     */
    public static final void verboseLazyForContext(@NotNull Context $receiver, @NotNull Function0<? extends Object> lazyMessage) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        verboseLazy(simpleName, lazyMessage, null);
    }

    /**
     * Tag from the context class; forwards to warnLazy with no throwable.
     */
    public static final void warnLazyForContext(@NotNull Context $receiver, @NotNull Function0<? extends Object> lazyMessage) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        warnLazy(simpleName, lazyMessage, null);
    }

    /**
     * Tag from the context class; forwards to wtfLazy with no throwable.
     */
    public static final void wtfLazyForContext(@NotNull Context $receiver, @NotNull Function0<? extends Object> lazyMessage) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        String simpleName = $receiver.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        wtfLazy(simpleName, lazyMessage, null);
    }

    /**
     * Same mask rule as the eager bridges: i = 4 drops t, i = 0 keeps it.
     */
    public static void errorLazy$default(String tag, Function0 lazyMessage, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        errorLazy(tag, lazyMessage, t);
    }

    /**
     * Only tag and the supplier reference are checked up front; the supplier itself runs only if
     * the level passes.
     */
    public static final void errorLazy(@NotNull String tag, @NotNull Function0<? extends Object> lazyMessage, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        if (LogConfig.INSTANCE.getMinLevel() <= 6) {
            StringBuilder builder = new StringBuilder();
            // Invoked inside the level check, so any work or side effect in the supplier happens
            // only for lines that are written, and once per call.
            Object invoke = lazyMessage.invoke();
            String str;
            // A null result, or a toString that returns null, is written as the text "null" rather
            // than throwing.
            if (invoke == null || (str = invoke.toString()) == null) {
                str = "null";
            }
            // The " [T:name]" suffix differs from withThread's " [thread:name]", so eager and lazy
            // lines under the same tag look different in the log.
            Log.e(tag, builder.append(str).append(" [T:").append(ThreadUtils.getThreadName()).append(']').toString(), t);
        }
    }

    /**
     * Same mask rule as errorLazy$default.
     */
    public static void infoLazy$default(String tag, Function0 lazyMessage, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        infoLazy(tag, lazyMessage, t);
    }

    /**
     * Same flow as errorLazy, gated at a minimum of 4 or lower and written with Log.i.
     */
    public static final void infoLazy(@NotNull String tag, @NotNull Function0<? extends Object> lazyMessage, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        if (LogConfig.INSTANCE.getMinLevel() <= 4) {
            StringBuilder builder = new StringBuilder();
            Object invoke = lazyMessage.invoke();
            String str;
            if (invoke == null || (str = invoke.toString()) == null) {
                str = "null";
            }
            Log.i(tag, builder.append(str).append(" [T:").append(ThreadUtils.getThreadName()).append(']').toString(), t);
        }
    }

    /**
     * Same mask rule as errorLazy$default.
     */
    public static void verboseLazy$default(String tag, Function0 lazyMessage, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        verboseLazy(tag, lazyMessage, t);
    }

    /**
     * Same flow as errorLazy, gated at 2 or lower and written with Log.v.
     */
    public static final void verboseLazy(@NotNull String tag, @NotNull Function0<? extends Object> lazyMessage, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        if (LogConfig.INSTANCE.getMinLevel() <= 2) {
            StringBuilder builder = new StringBuilder();
            Object invoke = lazyMessage.invoke();
            String str;
            if (invoke == null || (str = invoke.toString()) == null) {
                str = "null";
            }
            Log.v(tag, builder.append(str).append(" [T:").append(ThreadUtils.getThreadName()).append(']').toString(), t);
        }
    }

    /**
     * Same mask rule as errorLazy$default.
     */
    public static void warnLazy$default(String tag, Function0 lazyMessage, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        warnLazy(tag, lazyMessage, t);
    }

    /**
     * Same flow as errorLazy, gated at 5 or lower and written with Log.w.
     */
    public static final void warnLazy(@NotNull String tag, @NotNull Function0<? extends Object> lazyMessage, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        if (LogConfig.INSTANCE.getMinLevel() <= 5) {
            StringBuilder builder = new StringBuilder();
            Object invoke = lazyMessage.invoke();
            String str;
            if (invoke == null || (str = invoke.toString()) == null) {
                str = "null";
            }
            Log.w(tag, builder.append(str).append(" [T:").append(ThreadUtils.getThreadName()).append(']').toString(), t);
        }
    }

    /**
     * Same mask rule as errorLazy$default.
     */
    public static void wtfLazy$default(String tag, Function0 lazyMessage, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        wtfLazy(tag, lazyMessage, t);
    }

    /**
     * Same flow as errorLazy, gated at 6 or lower and written with Log.wtf.
     */
    public static final void wtfLazy(@NotNull String tag, @NotNull Function0<? extends Object> lazyMessage, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        if (LogConfig.INSTANCE.getMinLevel() <= 6) {
            StringBuilder builder = new StringBuilder();
            Object invoke = lazyMessage.invoke();
            String str;
            if (invoke == null || (str = invoke.toString()) == null) {
                str = "null";
            }
            Log.wtf(tag, builder.append(str).append(" [T:").append(ThreadUtils.getThreadName()).append(']').toString(), t);
        }
    }

    /**
     * Same mask rule as errorLazy$default.
     */
    public static void debugLazy$default(String tag, Function0 lazyMessage, Throwable t, int i, Object obj) {
        if ((i & 4) != 0) {
            t = null;
        }
        debugLazy(tag, lazyMessage, t);
    }

    /**
     * Same flow as errorLazy, gated at 3 or lower and written with Log.d.
     */
    public static final void debugLazy(@NotNull String tag, @NotNull Function0<? extends Object> lazyMessage, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(lazyMessage, "lazyMessage");
        if (LogConfig.INSTANCE.getMinLevel() <= 3) {
            StringBuilder builder = new StringBuilder();
            Object invoke = lazyMessage.invoke();
            String str;
            if (invoke == null || (str = invoke.toString()) == null) {
                str = "null";
            }
            Log.d(tag, builder.append(str).append(" [T:").append(ThreadUtils.getThreadName()).append(']').toString(), t);
        }
    }

    /**
     * Writes the fixed message "warn" plus the thread suffix, so the throwable carries all the
     * detail; gated at 5 like warn.
     */
    public static final void warnThrowable(@NotNull String tag, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        if (LogConfig.INSTANCE.getMinLevel() <= 5) {
            Log.w(tag, withThread("warn"), t);
        }
    }

    /**
     * Writes the fixed message "wtf" plus the thread suffix; gated at 6 like wtf.
     */
    public static final void wtfThrowable(@NotNull String tag, @Nullable Throwable t) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        if (LogConfig.INSTANCE.getMinLevel() <= 6) {
            Log.wtf(tag, withThread("wtf"), t);
        }
    }
}
