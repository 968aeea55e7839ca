/*
 * Lets app code show short toasts and run work on the main thread from any thread. Every show call
 * ends in runOnUiThread, and every post or delay goes to one main-looper Handler. The other method
 * names only forward to these.
 */
package util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.selnotia.app.android.arch.ArchApp;

/**
 * Shows toasts and runs work on the main thread.
 */
public final class ToastUtils {
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread. It is shared by every post, delay and removeCallbacks here.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(CharSequence message) {
        // A null message shows nothing and posts nothing.
        if (message == null) {
            return;
        }
        runOnUiThread(() -> Toast.makeText(ArchApp.getContext(), message, Toast.LENGTH_SHORT).show());
    }

    public static void show(int resId) {
        // The string is read on the calling thread; only the toast moves to the main thread.
        show(ArchApp.getContext().getString(resId));
    }

    public static void showToast(CharSequence message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once on the main thread, or posts there from another thread. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** Always posts, even from the main thread. */
    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postOnUiThread(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Drops only runnables still waiting in this handler's queue; one that runOnUiThread ran
        // at once on the main thread was never queued.
        HANDLER.removeCallbacks(runnable);
    }
}
