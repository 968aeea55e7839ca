/*
 * Answers questions about this app and the device screen. Package facts come from the
 * PackageManager through the ArchApp application context. Bar heights come from the system's
 * dimension resources, and screen width from the display of the given WindowManager. Failed
 * lookups return 0, null or false instead of throwing.
 */
package util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.selnotia.app.android.arch.ArchApp;

/**
 * Facts about this package and the screen it runs on.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static String getAppName() {
        ApplicationInfo info = ArchApp.getContext().getApplicationInfo();
        return ArchApp.getContext().getPackageManager().getApplicationLabel(info).toString();
    }

    public static int versionCode() {
        try {
            PackageInfo info = ArchApp.getContext().getPackageManager()
                    .getPackageInfo(ArchApp.getContext().getPackageName(), 0);
            // versionCode is the deprecated int field; 0 stands for a package the PackageManager
            // could not find.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static Bundle getMetaData() {
        try {
            ApplicationInfo info = ArchApp.getContext().getPackageManager()
                    .getApplicationInfo(ArchApp.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, as the whole result is
            // after a failed lookup.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // Only whether the lookup throws matters. Under the package visibility rules of newer
            // Android releases, an installed package can also be reported as not found.
            ArchApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getScreenWidth(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getNavigationBarHeight(WindowManager windowManager) {
        return dimen("navigation_bar_height");
    }

    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        // getIdentifier returns 0 for an unknown name, so a missing system dimension gives a
        // height of 0; found values are in pixels.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Dark status-bar icons on a light bar, or light icons again. */
    public static void setLightStatusBar(boolean light, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; every other system UI flag is kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
