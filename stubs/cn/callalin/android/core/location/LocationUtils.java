/* Stand-in for the maker's location SDK: there is no location device here, so no fix arrives on
   request; the last location a location source reported is kept in memory (null until one is). */
package cn.callalin.android.core.location;

import location.LocationInfo;

public final class LocationUtils {
    private static volatile LocationInfo cachedLocation;

    private LocationUtils() {
    }

    /** Requests a location fix within the timeout; none arrives here. */
    public static Object a(long timeoutMillis) {
        return null;
    }

    /** The last reported location, or null while none has been reported. */
    public static LocationInfo getCurrentLocation() {
        return cachedLocation;
    }

    /** Waits for a fix up to the timeout; with no device none arrives, so the last reported one is returned. */
    public static LocationInfo requestLocationSync(long timeoutMillis) {
        return cachedLocation;
    }

    public static LocationInfo getCachedLocation() {
        return cachedLocation;
    }

    /** Obfuscated name of getCachedLocation. */
    public static LocationInfo c() {
        return cachedLocation;
    }

    /** Called by the location source when the device reports where it is. */
    public static void onLocationChanged(LocationInfo location) {
        cachedLocation = location;
    }
}
