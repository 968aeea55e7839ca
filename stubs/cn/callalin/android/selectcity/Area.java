/* Stand-in for the maker's city-picker SDK (cn.callalin.android.selectcity): one area of the area
   table, by its six-digit code. */
package cn.callalin.android.selectcity;

import java.io.Serializable;

public class Area implements Serializable {
    private final String areaCode;
    private final String areaName;
    private final String fullAreaName;

    public Area(String areaCode, String areaName, String fullAreaName) {
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.fullAreaName = fullAreaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFullAreaName() {
        return fullAreaName;
    }
}
