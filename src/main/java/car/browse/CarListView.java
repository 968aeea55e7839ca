/*
 * Declares the callbacks a car listing screen implements, so the code that loads data can hand it
 * results. These include text messages, browse history, hot stages, filter results and search
 * parameters, recommended cars, serial statistics, car lists, gold-medal merchants and brands.
 * Each method takes one value and returns nothing, so data flows only from the caller to the view.
 */
package car.browse;

import androidx.annotation.NonNull;

import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;
import cn.callalin.drunkremind.android.lib.model.entity.HotStages;
import cn.callalin.drunkremind.android.model.CarBrandInfo;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.CarSerialStats;
import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;

import java.util.List;

import filter.CarFilterResult;
import filter.CarSearchParams;

import view.BaseView;

public interface CarListView extends BaseView {

    void showEmptyMessage(String message);

    void showLoadError(String message);

    void showPrompt(String prompt);

    void showCaption(String caption);

    void showHint(String hint);

    void showMessage(String message);

    void showBrowseHistory(BrowseHistory browseHistory);

    void showHotStages(@NonNull HotStages hotStages);

    /**
     * 处理查询结果
     */
    void showFilterResult(CarFilterResult carFilterResult);

    /**
     * 刷新筛选参数
     */
    void showSearchParams(CarSearchParams carSearchParams);

    void showRecommendCars(List<CarInfo> carInfoList);

    void showSerialStats(List<CarSerialStats> statsList);

    void showTip(String tip);

    void showFooter(String footer);

    void showCarList(List<CarInfo> carInfoList);

    void showGoldMedalMerchants(List<GoldMedalMerchantEntity> goldMedalMerchantList);

    void showTitle(String title);

    void showCarBrands(List<CarBrandInfo> carBrandInfoList);
}
