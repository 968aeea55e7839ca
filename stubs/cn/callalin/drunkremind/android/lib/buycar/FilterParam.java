// Stand-in for the maker's car SDK buy-car filter (cn.callalin.drunkremind FilterParam): the filter a
// subscription stores as "key=value&key=value" (brand, serial, price range in 万元, level), read back
// into its conditions in that order.
package cn.callalin.drunkremind.android.lib.buycar;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class FilterParam {
    private final Map<String, String> conditions = new LinkedHashMap<>();
    private boolean fromHistory;

    /** Reads a stored filter; fromHistory marks a filter taken from the browse history. */
    public static FilterParam from(String filter, boolean fromHistory) {
        FilterParam param = new FilterParam();
        param.fromHistory = fromHistory;
        if (filter == null) {
            return param;
        }
        Uri uri = Uri.parse("filter://car?" + filter);
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (value != null && !value.isEmpty()) {
                param.conditions.put(key, value);
            }
        }
        return param;
    }

    public Map<String, String> getConditions() {
        return conditions;
    }

    public String get(String key) {
        return conditions.get(key);
    }

    public boolean isFromHistory() {
        return fromHistory;
    }
}
