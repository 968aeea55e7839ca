package app.logging;

import android.app.Application;

import androidx.annotation.RestrictTo;

import di0.a_2;

import ei0.e0_2;

import ih0.u0_2;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Process-wide holder of the pluggable parts. Each lives in a static field, so a setter call
 * affects every user and replaces any earlier value; each setter must run before its getter or
 * helper is used.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class SdkConfig {
    public static final SdkConfig INSTANCE = new SdkConfig();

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
            // Null here means setDebugConfig was never called; e0_2.k receives the field name. The
            // same check guards every getter and helper below.
            e0_2.k("_debug");
        }
        return debugConfig;
    }

    @NotNull
    public final DomainProvider getDomainProvider() {
        DomainProvider domainProvider = _domainProvider;
        if (domainProvider == null) {
            e0_2.k("_domainProvider");
        }
        return domainProvider;
    }

    @NotNull
    public final DownloadHandler getDownloadHandler() {
        DownloadHandler downloadHandler = _downloadHandler;
        if (downloadHandler == null) {
            e0_2.k("_downloadHandler");
        }
        return downloadHandler;
    }

    @NotNull
    public final Logger getLogger() {
        Logger logger = _logger;
        if (logger == null) {
            e0_2.k("_logger");
        }
        return logger;
    }

    @NotNull
    public final MainThreadRunner getMainThreadRunner() {
        MainThreadRunner mainThreadRunner = _mainThreadRunner;
        if (mainThreadRunner == null) {
            e0_2.k("_mainThreadRunner");
        }
        return mainThreadRunner;
    }

    @NotNull
    public final TaskExecutor getTaskExecutor() {
        TaskExecutor taskExecutor = _taskExecutor;
        if (taskExecutor == null) {
            e0_2.k("_taskExecutor");
        }
        return taskExecutor;
    }

    /**
     * Mask bits choose defaults: 2 nulls detail, 4 nulls throwable, 8 forces flag to false. Bit 1
     * is never set because log is required.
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

    public final void download(@NotNull a_2<u0_2> doDownloadAction) {
        e0_2.f(doDownloadAction, "doDownloadAction");
        DownloadHandler downloadHandler = _downloadHandler;
        if (downloadHandler == null) {
            e0_2.k("_downloadHandler");
        }
        // Whether and where the action runs is decided by the handler.
        downloadHandler.handleDownload(doDownloadAction);
    }

    @NotNull
    public final String getDomainUrl() {
        DomainProvider domainProvider = _domainProvider;
        if (domainProvider == null) {
            e0_2.k("_domainProvider");
        }
        String domain = domainProvider.getDomain();
        // Only null falls back to the default URL; an empty domain string is returned as is.
        return domain != null ? domain : AppConstants.defaultBaseUrl;
    }

    public final boolean isDebug() {
        DebugConfig debugConfig = _debug;
        if (debugConfig == null) {
            e0_2.k("_debug");
        }
        return debugConfig.isDebug();
    }

    @JvmOverloads
    public final void log(@NotNull String log, @Nullable String detail, @Nullable Throwable throwable, boolean flag) {
        e0_2.f(log, "log");
        Logger logger = _logger;
        if (logger == null) {
            e0_2.k("_logger");
        }
        logger.log(log, detail, throwable, flag);
    }

    @JvmOverloads
    public final void log(@NotNull String log) {
        // 14 = 2 + 4 + 8: detail and throwable become null and flag false.
        log$default(this, log, null, null, false, 14, null);
    }

    @JvmOverloads
    public final void log(@NotNull String log, @Nullable String detail) {
        // 12 = 4 + 8 keeps detail and defaults throwable and flag.
        log$default(this, log, detail, null, false, 12, null);
    }

    @JvmOverloads
    public final void log(@NotNull String log, @Nullable String detail, @Nullable Throwable throwable) {
        // 8 keeps detail and throwable and only defaults flag to false.
        log$default(this, log, detail, throwable, false, 8, null);
    }

    public final void runOnMainThread(@NotNull a_2<u0_2> function) {
        e0_2.f(function, "function");
        MainThreadRunner mainThreadRunner = _mainThreadRunner;
        if (mainThreadRunner == null) {
            e0_2.k("_mainThreadRunner");
        }
        // The function is passed on unchanged; the thread it runs on depends on the runner.
        mainThreadRunner.run(function);
    }

    public final void runTask(@NotNull a_2<u0_2> task) {
        e0_2.f(task, "task");
        TaskExecutor taskExecutor = _taskExecutor;
        if (taskExecutor == null) {
            e0_2.k("_taskExecutor");
        }
        taskExecutor.execute(task);
    }

    public final void setContext(@NotNull Application app) {
        e0_2.f(app, "<set-?>");
        context = app;
    }

    public final void setDebugConfig(@NotNull DebugConfig debug) {
        e0_2.f(debug, "<set-?>");
        _debug = debug;
    }

    public final void setDomainProvider(@NotNull DomainProvider domainProvider) {
        e0_2.f(domainProvider, "<set-?>");
        _domainProvider = domainProvider;
    }

    public final void setDownloadHandler(@NotNull DownloadHandler downloadHandler) {
        e0_2.f(downloadHandler, "<set-?>");
        _downloadHandler = downloadHandler;
    }

    public final void setLogger(@NotNull Logger logger) {
        e0_2.f(logger, "<set-?>");
        _logger = logger;
    }

    public final void setMainThreadRunner(@NotNull MainThreadRunner mainThreadRunner) {
        e0_2.f(mainThreadRunner, "<set-?>");
        _mainThreadRunner = mainThreadRunner;
    }

    public final void setTaskExecutor(@NotNull TaskExecutor taskExecutor) {
        e0_2.f(taskExecutor, "<set-?>");
        _taskExecutor = taskExecutor;
    }

    @NotNull
    public final Application getContext() {
        Application application = context;
        if (application == null) {
            e0_2.k("context");
        }
        return application;
    }
}
