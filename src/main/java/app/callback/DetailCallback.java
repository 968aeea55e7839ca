/*
 * List-view callbacks for detail screens: title and text display, status and count with messages,
 * and CarInfo lists that are first loaded or later updated.
 */
package app.callback;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import mvp.BaseListView;

public interface DetailCallback extends BaseListView {

    void showDetailTitle(String newTitle);

    void onDetailStatus(int code, String message);

    void onDetailCount(int code, String message);

    void onDetailsLoaded(List<CarInfo> items);

    void onDetailsUpdated(List<CarInfo> items);

    void showDetailText(String detail);
}
