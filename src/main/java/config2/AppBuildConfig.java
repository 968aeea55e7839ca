/*
 * Constant build values for the app: release type, debugging off, no flavor, and fixed version
 * code and name.
 */
package config2;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.selnotia.app.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 500100000;
  public static final String VERSION_NAME = "1.1.4.202-test";
}
