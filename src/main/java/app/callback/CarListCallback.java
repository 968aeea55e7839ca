/*
 * List-view callbacks for notices, warnings, status and progress, plus car lists that arrive in
 * parts (index, size) or are replaced whole.
 */
package app.callback;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import mvp.BaseListView;

public interface CarListCallback extends BaseListView {

    void showNotice(String notice);

    void showWarning(String warning);

    void onStatus(int code, String message);
    void onProgress(int progress, String message);

    void onCarsLoaded(int index, int size, List<CarInfo> items);

    void onCarListUpdated(List<CarInfo> courses);
}
