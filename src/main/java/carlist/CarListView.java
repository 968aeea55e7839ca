/*
 * Callbacks a presenter can call on a view of car records: replace or append the list, drop one
 * entry by id, and report toast, error or failure messages.
 */
package carlist;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

import mvp.BaseView;

public interface CarListView extends BaseView {

    void showToast(String msg);

    void showError(int errorCode, String msg);

    void showFailure(int errcode, String msg);

    void showCars(List<CarInfo> carInfos);

    void appendCars(List<CarInfo> carInfos);

    void deleteCar(String carId);
}
