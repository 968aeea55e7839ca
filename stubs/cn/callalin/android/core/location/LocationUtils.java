/* Stand-in for the maker's location SDK: there is no location device here, so no location is known. */
package cn.callalin.android.core.location;

public final class LocationUtils {
    private LocationUtils() {
    }

    /** Requests a location fix within the timeout; none arrives here. */
    public static Object a(long timeoutMillis) {
        return null;
    }
}
