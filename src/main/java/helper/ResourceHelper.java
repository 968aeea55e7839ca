package helper;

import cn.selnotia.app.android.arch.ArchApp;

import util.ToastUtils;

/**
 * Strings of the app's resources and short toasts, for code that holds no context.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getString(int resId) {
        return ArchApp.getContext().getString(resId);
    }

    public static void showToast(String message) {
        ToastUtils.show(message);
    }
}
