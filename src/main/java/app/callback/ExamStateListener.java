/*
 * View callbacks for exam screen state: loading and empty flags, toasts, errors, a title and a
 * result.
 */
package app.callback;

import mvp.BaseView;

public interface ExamStateListener extends BaseView {

    void setLoading(Boolean status);

    void setEmpty(Boolean status);

    void showToast(String data);

    void showError(int count, String message);

    void showTitle(String data);

    void showResult(int code, String message);
}
