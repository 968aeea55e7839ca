/*
 * View callbacks for a failure text, the refreshing flag and a result code.
 */
package app.callback;

import mvp.BaseView;

public interface ResultCallback extends BaseView {

    void showFailure(String info);

    void setRefreshing(Boolean status);

    void onResult(int code, String message);
}
