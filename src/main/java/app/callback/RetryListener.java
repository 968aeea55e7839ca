/*
 * View callbacks for a checked flag, a hint text and a retry result.
 */
package app.callback;

import mvp.BaseView;

public interface RetryListener extends BaseView {

    void setChecked(Boolean checked);

    void showHint(String hint);

    void onRetry(int code, String message);
}
