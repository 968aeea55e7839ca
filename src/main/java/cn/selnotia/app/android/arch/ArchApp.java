/*
 * Keeps the running Application in a static field once onCreate runs, serves it as a Context and
 * builds view-model factories on it. It also counts started activities, calling onAppStart when
 * the first one starts and onAppStop when the last one stops. Subclasses supply SDK start-up,
 * those two callbacks and the channel name. The static getters return null until onCreate has set
 * the instance.
 */
package cn.selnotia.app.android.arch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the app's Application: holds the instance, the view-model factory, starts the SDKs once
 * and reports when the app comes to the foreground or leaves it.
 */
public abstract class ArchApp extends Application {
    private static ArchApp app;
    private int startedActivities;

    public static ArchApp getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static Context e() {
        return app;
    }

    public static ViewModelProvider.Factory getFactory() {
        // A factory of the current app: getInstance would keep the first app it was given.
        return new ViewModelProvider.AndroidViewModelFactory(app);
    }

    public static ViewModelProvider.Factory getViewModelFactory() {
        return getFactory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old count, so only the step from 0 to 1 counts as
                // coming to the foreground. When one activity opens another, the new one starts
                // before the old one stops, so the count stays above 0 between them.
                if (startedActivities++ == 0) {
                    onAppStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    onAppStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // initSdks runs after the instance and the callbacks are set, so SDK start-up can already
        // call getApp.
        initSdks();
    }

    public abstract void initSdks();

    public abstract void onAppStart();

    public abstract void onAppStop();

    public abstract String getChannel();
}
