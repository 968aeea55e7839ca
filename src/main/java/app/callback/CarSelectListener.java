/*
 * View callbacks for a chosen or deleted car, plus a message and a code with data.
 */
package app.callback;

import cn.callalin.drunkremind.android.model.CarInfo;

import mvp.BaseView;

public interface CarSelectListener extends BaseView {

    void showMessage(String message);

    void onCarSelected(CarInfo car);

    void onCarDeleted(CarInfo car);

    void showCode(int code, String data);
}
