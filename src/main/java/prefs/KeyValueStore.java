package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Small string settings kept in the app's shared preferences. Scoped keys keep one caller's
 * entries apart from another's: the prefix is put in front of the key. Putting null removes the key.
 */
public class KeyValueStore {
    private static final String PREFS_NAME = "key_value_store";

    private static SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return prefs().getString(key, null);
    }

    public static void put(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public static String getScoped(String prefix, String key) {
        return get(prefix + key);
    }

    public static void putScoped(String prefix, String key, String value) {
        put(prefix + key, value);
    }
}
