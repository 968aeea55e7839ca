/*
 * Acts as a process-wide registry for an Application and six service objects, reached through the
 * shared INSTANCE. Each setter stores its service in a static field, and every getter and
 * forwarding method reads that field and throws UninitializedPropertyAccessException if it was
 * never set. All setters a call depends on must therefore run before that call. log, download,
 * runTask and runOnMainThread pass their arguments straight to the matching service, and
 * getDomainUrl adds a fallback to a fixed base URL.
 */
package app.logging;

import android.app.Application;

import androidx.annotation.RestrictTo;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class SdkConfig {
    public static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * Each of these static fields starts as null and is filled by its setter; because they are
     * public, they can also be assigned directly, which skips the setter's null check.
     */
    @NotNull
    public static DebugConfig _debug;

    @NotNull
    public static DomainProvider _domainProvider;

    @NotNull
    public static DownloadHandler _downloadHandler;

    @NotNull
    public static Logger _logger;

    @NotNull
    public static MainThreadRunner _mainThreadRunner;

    @NotNull
    public static TaskExecutor _taskExecutor;

    @NotNull
    public static Application context;

    @NotNull
    public final DebugConfig getDebugConfig() {
        DebugConfig debugConfig = _debug;
        if (debugConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_debug");
        }
        return debugConfig;
    }

    @NotNull
    public final DomainProvider getDomainProvider() {
        DomainProvider domainProvider = _domainProvider;
        if (domainProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_domainProvider");
        }
        return domainProvider;
    }

    @NotNull
    public final DownloadHandler getDownloadHandler() {
        DownloadHandler downloadHandler = _downloadHandler;
        if (downloadHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_downloadHandler");
        }
        return downloadHandler;
    }

    @NotNull
    public final Logger getLogger() {
        Logger logger = _logger;
        if (logger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_logger");
        }
        return logger;
    }

    @NotNull
    public final MainThreadRunner getMainThreadRunner() {
        MainThreadRunner mainThreadRunner = _mainThreadRunner;
        if (mainThreadRunner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_mainThreadRunner");
        }
        return mainThreadRunner;
    }

    @NotNull
    public final TaskExecutor getTaskExecutor() {
        TaskExecutor taskExecutor = _taskExecutor;
        if (taskExecutor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_taskExecutor");
        }
        return taskExecutor;
    }

    /**
     * Mask bits choose defaults: 2 makes detail null, 4 makes throwable null and 8 makes flag
     * false. Bit 1 is never tested because log is always required, and marker is not read.
     */
    public static void log$default(SdkConfig sdkConfig, String log, String detail, Throwable throwable, boolean flag, int mask, Object marker) {
        if ((mask & 2) != 0) {
            detail = null;
        }
        if ((mask & 4) != 0) {
            throwable = null;
        }
        sdkConfig.log(log, detail, throwable, (mask & 8) != 0 ? false : flag);
    }

    public final void download(@NotNull Function0<Unit> doDownloadAction) {
        Intrinsics.checkNotNullParameter(doDownloadAction, "doDownloadAction");
        DownloadHandler downloadHandler = _downloadHandler;
        if (downloadHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_downloadHandler");
        }
        // The action is handed over, not run here; when and on which thread it runs is up to the
        // handler.
        downloadHandler.handleDownload(doDownloadAction);
    }

    @NotNull
    public final String getDomainUrl() {
        DomainProvider domainProvider = _domainProvider;
        if (domainProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_domainProvider");
        }
        String domain = domainProvider.getDomain();
        // Only a null domain triggers the fallback; any non-null string from the provider is
        // returned as it is.
        return domain != null ? domain : AppConstants.defaultBaseUrl;
    }

    public final boolean isDebug() {
        DebugConfig debugConfig = _debug;
        if (debugConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_debug");
        }
        // Reads the flag from the DebugConfig on every call, so replacing it with setDebugConfig
        // takes effect at once.
        return debugConfig.isDebug();
    }

    /**
     * This is the full form: every overload below reaches it through log$default, and the logger
     * receives all four values unchanged.
     */
    @JvmOverloads
    public final void log(@NotNull String log, @Nullable String detail, @Nullable Throwable throwable, boolean flag) {
        Intrinsics.checkNotNullParameter(log, "log");
        Logger logger = _logger;
        if (logger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_logger");
        }
        logger.log(log, detail, throwable, flag);
    }

    @JvmOverloads
    public final void log(@NotNull String log) {
        // 14 sets bits 2, 4 and 8, so detail and throwable become null and flag becomes false.
        log$default(this, log, null, null, false, 14, null);
    }

    @JvmOverloads
    public final void log(@NotNull String log, @Nullable String detail) {
        // 12 sets bits 4 and 8, which keeps detail and defaults throwable to null and flag to
        // false.
        log$default(this, log, detail, null, false, 12, null);
    }

    @JvmOverloads
    public final void log(@NotNull String log, @Nullable String detail, @Nullable Throwable throwable) {
        // 8 sets only bit 8, so just flag falls back to false.
        log$default(this, log, detail, throwable, false, 8, null);
    }

    public final void runOnMainThread(@NotNull Function0<Unit> function) {
        Intrinsics.checkNotNullParameter(function, "function");
        MainThreadRunner mainThreadRunner = _mainThreadRunner;
        if (mainThreadRunner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_mainThreadRunner");
        }
        // Like download, this only forwards the function; the runner decides how it executes.
        mainThreadRunner.run(function);
    }

    public final void runTask(@NotNull Function0<Unit> task) {
        Intrinsics.checkNotNullParameter(task, "task");
        TaskExecutor taskExecutor = _taskExecutor;
        if (taskExecutor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_taskExecutor");
        }
        // Only forwards the task; the executor decides how and when it runs.
        taskExecutor.execute(task);
    }

    public final void setContext(@NotNull Application app) {
        // The setters reject null with the label "<set-?>" in the exception message, and they may
        // be called again to replace an earlier value.
        Intrinsics.checkNotNullParameter(app, "<set-?>");
        context = app;
    }

    public final void setDebugConfig(@NotNull DebugConfig debug) {
        Intrinsics.checkNotNullParameter(debug, "<set-?>");
        _debug = debug;
    }

    public final void setDomainProvider(@NotNull DomainProvider domainProvider) {
        Intrinsics.checkNotNullParameter(domainProvider, "<set-?>");
        _domainProvider = domainProvider;
    }

    public final void setDownloadHandler(@NotNull DownloadHandler downloadHandler) {
        Intrinsics.checkNotNullParameter(downloadHandler, "<set-?>");
        _downloadHandler = downloadHandler;
    }

    public final void setLogger(@NotNull Logger logger) {
        Intrinsics.checkNotNullParameter(logger, "<set-?>");
        _logger = logger;
    }

    public final void setMainThreadRunner(@NotNull MainThreadRunner mainThreadRunner) {
        Intrinsics.checkNotNullParameter(mainThreadRunner, "<set-?>");
        _mainThreadRunner = mainThreadRunner;
    }

    public final void setTaskExecutor(@NotNull TaskExecutor taskExecutor) {
        Intrinsics.checkNotNullParameter(taskExecutor, "<set-?>");
        _taskExecutor = taskExecutor;
    }

    @NotNull
    public final Application getContext() {
        Application application = context;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        return application;
    }
}
