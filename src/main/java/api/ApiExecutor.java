/*
 * Runs a callback in three posted steps: onApiStarted on the main thread, request() on the
 * CallalinConfig executor, then the outcome back on the main thread. onApiFinished sits in a
 * finally after onApiSuccess or onApiFailure, so it runs even if those throw.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Runs an ApiCallback: its request in the background, its reports on the main thread.
 */
public class ApiExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <A, T> void execute(final ApiCallback<A, T> callback) {
        // Posting the start keeps onApiStarted on the main thread when execute is called from
        // another thread, and it runs before the request is submitted.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onApiStarted();
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only an Exception from request() becomes onApiFailure; a thrown
                            // Error skips both reports and onApiFinished.
                            final T data = callback.request();
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // An exception thrown by onApiSuccess is not routed to
                                        // onApiFailure; onApiFinished runs, then it propagates on
                                        // the main thread.
                                        callback.onApiSuccess(data);
                                    } finally {
                                        callback.onApiFinished();
                                    }
                                }
                            });
                        } catch (final Exception e) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.onApiFailure(e);
                                    } finally {
                                        callback.onApiFinished();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
