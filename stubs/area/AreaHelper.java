/* Stand-in for the maker's area database (package area, used with the city-picker SDK): a small
   table of Chinese administrative areas by six-digit code. A city's parent is its province
   (xx0000), a province's parent is the whole country (000000). */
package area;

import cn.callalin.android.selectcity.Area;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AreaHelper {
    public static final String COUNTRY_CODE = "000000";

    private static final Map<String, Area> AREAS = new LinkedHashMap<>();

    static {
        add(COUNTRY_CODE, "全国", "全国");
        add("110000", "北京", "北京市");
        add("110100", "北京", "北京市");
        add("310000", "上海", "上海市");
        add("310100", "上海", "上海市");
        add("320000", "江苏", "江苏省");
        add("320100", "南京", "南京市");
        add("320500", "苏州", "苏州市");
        add("330000", "浙江", "浙江省");
        add("330100", "杭州", "杭州市");
        add("440000", "广东", "广东省");
        add("440100", "广州", "广州市");
        add("440300", "深圳", "深圳市");
        add("510000", "四川", "四川省");
        add("510100", "成都", "成都市");
    }

    private AreaHelper() {
    }

    private static void add(String code, String name, String fullName) {
        AREAS.put(code, new Area(code, name, fullName));
    }

    /** The area with this code, or null when the table has none. */
    public static Area getArea(String areaCode) {
        return areaCode == null ? null : AREAS.get(areaCode);
    }

    /** The province of a city, the country for a province or an unknown code. */
    public static Area getParentArea(String areaCode) {
        if (areaCode != null && areaCode.length() == 6 && !areaCode.endsWith("0000")) {
            Area province = AREAS.get(areaCode.substring(0, 2) + "0000");
            if (province != null) {
                return province;
            }
        }
        return AREAS.get(COUNTRY_CODE);
    }

    /** The cities of the table (codes not ending in 0000). */
    public static List<Area> getCities() {
        List<Area> cities = new ArrayList<>();
        for (Area area : AREAS.values()) {
            if (!area.getAreaCode().endsWith("0000")) {
                cities.add(area);
            }
        }
        return Collections.unmodifiableList(cities);
    }
}
