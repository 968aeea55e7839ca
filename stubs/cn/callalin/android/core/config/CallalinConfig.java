/* Stand-in for the maker's SDK configuration: the app context, the current activity and a background executor. */
package cn.callalin.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.selnotia.app.android.arch.ArchApp;

public final class CallalinConfig {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static boolean tracking;

    private CallalinConfig() {
    }

    public static Context getContext() {
        track();
        return ArchApp.getContext();
    }

    /** The activity in front, or null. */
    public static Activity getCurrentActivity() {
        track();
        return current.get();
    }

    public static Activity h() {
        return getCurrentActivity();
    }

    /** Test environment switch of the SDK; this build always runs as release. */
    public static boolean t() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void a(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static <T> void a(Callable<T> callable) {
        EXECUTOR.submit(callable);
    }

    /** Page pause/resume hooks of the SDK: they keep the current activity up to date. */
    public static void v() {
        track();
    }

    public static void u() {
        track();
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(ArchApp.getContext());
    }

    private static synchronized void track() {
        if (tracking || ArchApp.getApp() == null) {
            return;
        }
        tracking = true;
        ArchApp.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                current = new WeakReference<>(a);
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                current = new WeakReference<>(a);
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
                if (current.get() == a) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }
}
