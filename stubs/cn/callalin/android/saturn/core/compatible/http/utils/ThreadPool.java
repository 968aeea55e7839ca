// Stand-in for the maker's community SDK request thread pool (cn.callalin saturn compatible ThreadPool):
// runs on the UI framework's pool.
package cn.callalin.android.saturn.core.compatible.http.utils;

public final class ThreadPool {

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        cn.callalin.android.ui.framework.fetcher.ThreadPool.execute(runnable);
    }
}
