/*
 * Parses an ad response JSON, gives every item in its data list an expiry 30 hours from now, and
 * serializes it back. A response without data or a list is reserialized without changes.
 */
package ad.util;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.json.AdResponse;

import com.alibaba.fastjson.JSON;

import org.jetbrains.annotations.NotNull;

public final class AdResponseFilter {

    @NotNull
    public static final String withExpiry(@NotNull String fullJson) {
        AdResponse baseList = JSON.parseObject(fullJson, AdResponse.class);
        Ad ad = baseList.getData();
        if (ad != null) {
            Iterable it = ad.getList();
            if (it != null) {
                for (Object element : it) {
                    AdItem item = (AdItem) element;
                    // 30 小时后过期
                    item.setExpiredTime(System.currentTimeMillis() + 108000000);
                }
            }
        }
        // A null serialization result falls back to the original input, so the return value is
        // never null.
        String json = JsonUtil.instance.toJson(baseList);
        return json != null ? json : fullJson;
    }
}
