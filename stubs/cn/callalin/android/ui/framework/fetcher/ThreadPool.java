// Stand-in for the maker SDK's background thread pool (cn.callalin.android.ui.framework.fetcher.ThreadPool).
package cn.callalin.android.ui.framework.fetcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** The SDK's obfuscated name of execute (SimpleLoader calls it). */
    public static void b(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
