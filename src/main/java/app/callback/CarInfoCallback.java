/*
 * List-view callbacks for car information: title and text display, a count, refreshed or appended
 * car lists, and a failure with an id and message.
 */
package app.callback;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import mvp.BaseListView;

public interface CarInfoCallback extends BaseListView {

    void showCarTitle(String newTitle);

    void onCarsCount(int code, String message);

    void onCarsRefreshed(List<CarInfo> courses);

    void onCarsFailed(int id, String message);

    void onCarsAdded(List<CarInfo> courses);

    void showCarInfo(String car);
}
