/*
 * Hands a LoadingTask to CallalinConfig.execute and can show a ProgressDialog with a message while
 * the task runs. The dialog is dismissed on the main thread when the task finishes or throws.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.callalin.android.core.config.CallalinConfig;

import util.ErrorLogger;
import util.ToastUtils;

public class LoadingDialogManager {
    public final Activity activity;
    public ProgressDialog progressDialog;

    public LoadingDialogManager(Activity activity) {
        this.activity = activity;
    }

    private void createDialog() {
        // One dialog is created lazily on first need and reused across later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
    }

    public void executeTask(final LoadingTask task, String message) {
        // A message that StringUtils.isNotEmpty rejects means no dialog is shown, but a dismissal
        // is still posted after the task.
        if (StringUtils.isNotEmpty(message)) {
            createDialog();
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.doLoading();
                } catch (Exception e) {
                    // An exception from doLoading is logged and then passed to onException, on
                    // whichever thread runs the task rather than the main thread.
                    ErrorLogger.log("LoadingDialogManager", e.getMessage());
                    task.onException(e);
                } finally {
                    dismissDialog();
                }
            }
        });
    }

    private void dismissDialog() {
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Skips dismissal when the activity is finishing or when no dialog was ever
                // created.
                if (activity != null && !activity.isFinishing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public interface LoadingTask {
        void doLoading() throws Exception;

        void onException(Exception e);
    }
}
