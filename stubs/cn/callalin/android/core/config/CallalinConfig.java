// Stand-in for the maker's core SDK configuration (cn.callalin core CallalinConfig): the application
// context, the activity in front, background execution and the local broadcast manager.
package cn.callalin.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CallalinConfig {
    private static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean debug;

    /** Sets the application once and starts following which activity is in front. */
    public static synchronized void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { currentActivity = new WeakReference<>(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { currentActivity = new WeakReference<>(activity); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * The application of the running process (followed when the process's application changes);
     * the one given to init when the process has none.
     */
    public static Application getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application && app != application) {
                currentActivity = new WeakReference<>(null);
                init((Application) app);
            }
        } catch (Exception ignored) {
            // no process application yet
        }
        return application;
    }

    public static Activity getCurrentActivity() {
        getContext();
        return currentActivity.get();
    }

    /** The activity in front, or null. */
    public static Activity h() {
        return getCurrentActivity();
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(getContext());
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Runs the task in the background. */
    public static <T> Future<T> a(Callable<T> callable) {
        return EXECUTOR.submit(callable);
    }

    public static void postOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    /** Runs the task on the SDK's background executor. */
    public static void a(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Test environment switch of the SDK; the same flag as isDebug. */
    public static boolean t() {
        return isDebug();
    }

    /** Page pause hook of the SDK: keeps the activity in front up to date. */
    public static void v() {
        getCurrentActivity();
    }

    /** Page resume hook of the SDK: keeps the activity in front up to date. */
    public static void u() {
        getCurrentActivity();
    }
}
