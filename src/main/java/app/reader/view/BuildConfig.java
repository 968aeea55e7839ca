package app.reader.view;

public final class BuildConfig {

    /**
     * Debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * Library package name.
     */
    public static final String LIBRARY_PACKAGE_NAME = "org.readium.r2.navigator";

    /**
     * Legacy package name.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "org.readium.r2.navigator";

    /**
     * Build type.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Product flavor.
     */
    public static final String FLAVOR = "";

    /**
     * Version code.
     */
    public static final int VERSION_CODE = -1;

    /**
     * Version name.
     */
    public static final String VERSION_NAME = "";
}
