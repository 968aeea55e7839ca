// Stand-in for the maker's core SDK location helper (cn.callalin core LocationUtils): the last
// location the device reported, kept in memory; null until one is reported.
package cn.callalin.android.core.location;

import location.LocationInfo;

public class LocationUtils {
    private static volatile LocationInfo cachedLocation;

    public static LocationInfo getCachedLocation() {
        return cachedLocation;
    }

    /** Called by the location source when the device reports where it is. */
    public static void onLocationChanged(LocationInfo location) {
        cachedLocation = location;
    }

    /** Asks the device for a location within the timeout; the cached one stays until it reports. */
    public static LocationInfo a(long timeoutMillis) {
        return cachedLocation;
    }
}
