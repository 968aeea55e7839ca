/*
 * List-view callbacks for a car page: a subtitle, a code with a message, and the cars to show.
 */
package app.callback;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import mvp.BaseListView;

public interface CarListPageCallback extends BaseListView {

    void showSubtitle(String subtitle);

    void onCarsPage(int code, String message);

    void onCarsSet(List<CarInfo> courses);
}
