/*
 * Keeps two city records as JSON in the key-value store: the last used city and the last city
 * reported by the app's location provider. Reads fall back to the device's cached location when
 * nothing is stored. refreshLocation compares the provider's city with the app record. On a change
 * it updates both records and syncs the city channel model (local ID -10002) in SubscribeManager.
 * switchCity applies a user's choice the same way, behind a loading dialog.
 */
package subscribe;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.sdk.model.CityInfo;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import com.alibaba.fastjson.JSON;

import java.util.List;

import location.LocationInfo;
import log.ErrorReporter;
import saturn.SaturnManager;
import prefs.KeyValueStore;
import util.StringUtils;

public class CityLocationCache {

    public CityLocationCache() {
    }

    public static void saveCity(long tagId, String cityCode, String cityName, boolean cover) {
        // Writes only when cover is true or no city can be read. getLastLocation also counts the
        // device location as present, so with cover false a located device blocks the write.
        if (cover || getLastLocation() == null) {
            CityInfo info = new CityInfo();
            info.setCityName(cityName);
            info.setCityCode(cityCode);
            info.setTagId(tagId);
            saveLastLocation(info);
        }
    }

    public static void saveLastLocation(CityInfo info) {
        // A missing name or code clears the record by storing null instead of saving a partial
        // city.
        if (info == null || StringUtils.isEmpty(info.getCityName()) || StringUtils.isEmpty(info.getCityCode())) {
            KeyValueStore.put("__last_location__", (String)null);
        } else {
            KeyValueStore.put("__last_location__", JSON.toJSONString(info));
        }

    }

    public static void refreshLocation() {
        if (SaturnManager.getInstance().getConfig().locationProvider != null) {
            CityInfo current = SaturnManager.getInstance().getConfig().locationProvider.getCurrentCity();
            CityInfo cacheApp = getAppLocation();
            // With no stored app city, any non-null current city counts as a change.
            boolean isDiffCityCode = true;
            if (cacheApp != null) {
                String code = current == null ? null : current.getCityCode();
                // A missing current code becomes "-1", so equals never runs on null. For example,
                // current null against a stored "A" counts as different, but the next check still
                // saves nothing because current is null.
                String cityCode = StringUtils.isEmpty(code) ? "-1" : code;
                isDiffCityCode = !cityCode.equals(cacheApp.getCityCode());
            }


            // The app record is written first, so the next refresh sees no change. Then come the
            // last used city and the channel model.
            if (current != null && isDiffCityCode) {
                saveAppLocation(current);
                saveLastLocation(current);
                syncSubscribeModel(current);
            }

        }
    }

    public static CityInfo getLastLocation() {
        return readCityInfo("__last_location__");
    }

    public static void switchCity(String cityCode, String cityName) {
        final CityInfo cityInfo = getLastLocation();
        // An existing last city is required because its tag ID is carried into the new record.
        if (StringUtils.isNotEmpty(cityCode) && cityInfo != null) {
            saveCity(cityInfo.getTagId(), cityCode, cityName, true);
            // Without a current activity the new city is stored, but the channel model is left
            // unchanged.
            if (CallalinConfig.getCurrentActivity() == null) {
                return;
            }

            final LoadingDialog dialog = new LoadingDialog(CallalinConfig.getCurrentActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showLoading("切换中...");
            // -10002 为城市频道的本地 ID
            SubscribeModel cityModel = SubscribeManager.getInstance().findByLocalId(-10002L);
            if (cityModel != null) {
                cityModel.name = cityName;
                cityModel.value = cityCode;
                SubscribeManager.getInstance().updateSubscribe(cityModel, new SubscribeCallback() {
                    @Override
                    public void onSuccess(List<SubscribeModel> models) {
                        dialog.showSuccess("切换成功！");
                    }

                    @Override
                    public void onException(Exception e) {
                        dialog.showFailure("切换失败");
                    }
                });
            } else {
                // No city channel is subscribed. The stored city was already replaced, and only
                // the dialog reports failure.
                dialog.showFailure("切换失败");
            }

        }
    }

    public static void syncSubscribeModel(CityInfo model) {
        SubscribeModel cityModel = SubscribeManager.getInstance().findByLocalId(-10002L);
        if (cityModel != null) {
            // Compares by name only, so a changed code under the same name is not synced.
            if (cityModel.name != null && cityModel.name.equals(model.getCityName())) {
                return;
            }

            cityModel.name = model.getCityName();
            cityModel.value = model.getCityCode();
            // The update is sent with no callback, so its outcome is not observed here.
            SubscribeManager.getInstance().updateSubscribe(cityModel, (SubscribeCallback) null);
        }

    }

    public static void saveAppLocation(CityInfo info) {
        if (info == null || StringUtils.isEmpty(info.getCityName()) || StringUtils.isEmpty(info.getCityCode())) {
            KeyValueStore.put("__last_app_location__", (String)null);
        } else {
            KeyValueStore.put("__last_app_location__", JSON.toJSONString(info));
        }

    }

    public static CityInfo getAppLocation() {
        return readCityInfo("__last_app_location__");
    }

    public static CityInfo readCityInfo(String key) {
        String cityJson = KeyValueStore.get(key);

        CityInfo cityInfo = null;
        try {
            cityInfo = StringUtils.isNotEmpty(cityJson) ? JSON.parseObject(cityJson, CityInfo.class) : null;
        } catch (Exception e) {
            ErrorReporter.report(e);
            cityInfo = null;
        }

        if (cityInfo != null) {
            // Marked as from cache so CityChannelProvider does not re-save it.
            cityInfo.setFromCache(true);
            return cityInfo;
        } else {
            // 没有缓存时使用定位结果
            LocationInfo location = LocationUtils.getCachedLocation();
            // The fallback needs both code and name, otherwise null is returned. A city built this
            // way has no tag ID set.
            if (location != null && !StringUtils.isEmpty(location.getCityCode()) && !StringUtils.isEmpty(location.getCityName())) {
                cityInfo = new CityInfo();
                cityInfo.setCityCode(location.getCityCode());
                cityInfo.setCityName(location.getCityName());
                cityInfo.setFromCache(false);
            }

            return cityInfo;
        }
    }
}
