/*
 * Constant build values for the library: release type, debugging off, no flavor; APPLICATION_ID is
 * deprecated and equals the library package name.
 */
package arch;

public final class ArchBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.selnotia.app.android.arch";
  @Deprecated
  public static final String APPLICATION_ID = "cn.selnotia.app.android.arch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
