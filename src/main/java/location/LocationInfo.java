/*
 * A mutable holder of a city code and name. With the no-argument constructor and the setters,
 * either field may stay null until it is set.
 */
package location;

/**
 * A located place: the city's code and name.
 */
public class LocationInfo {
    private String cityCode;
    private String cityName;

    public LocationInfo() {
    }

    public LocationInfo(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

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
}
