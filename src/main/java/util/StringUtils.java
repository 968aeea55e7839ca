package util;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Null-safe string checks, and string resources read through the application.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** True when the text holds at least one character that is not white space. */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static String getString(int resId) {
        return CallalinConfig.getContext().getString(resId);
    }
}
