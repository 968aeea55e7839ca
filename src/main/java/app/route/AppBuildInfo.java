/*
 * Fixed values for a release build, with debugging off, an empty flavor and version name, and -1
 * as the marker for a version code that is not set.
 */
package app.route;

public final class AppBuildInfo {

    public static final boolean DEBUG_ENABLED = false;

    public static final String PACKAGE_NAME = "cn.selnotia.app.android";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "cn.selnotia.app.android";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final String VERSION_NAME = "";

    public static final int UNSET_VERSION_CODE = -1;
}
