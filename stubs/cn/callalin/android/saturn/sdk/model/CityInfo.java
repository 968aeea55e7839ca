// Stand-in for the maker's community SDK city (cn.callalin saturn CityInfo): code, name, the city's
// tag and whether it was read from the cache.
package cn.callalin.android.saturn.sdk.model;

public class CityInfo {
    private String cityCode;
    private String cityName;
    private long tagId;
    private boolean fromCache;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
