// Stand-in for the maker's community SDK progress dialog (cn.callalin saturn LoadingDialog): shows
// a message while work runs, then the outcome, and closes itself after the outcome.
package cn.callalin.android.saturn.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private static final long CLOSE_DELAY_MILLIS = 800L;
    private final TextView messageView;

    public LoadingDialog(Activity activity) {
        super(activity);
        messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
    }

    public void showLoading(String message) {
        messageView.setText(message);
        show();
    }

    public void showSuccess(String message) {
        showOutcome(message);
    }

    public void showFailure(String message) {
        showOutcome(message);
    }

    private void showOutcome(String message) {
        messageView.setText(message);
        if (!isShowing()) {
            show();
        }
        messageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, CLOSE_DELAY_MILLIS);
    }
}
