/*
 * Static typed getters and setters on a SharedPreferences file named by the first argument. The
 * file is opened in private mode from the ArchApp application context on each call. A read returns
 * the default when the key is absent. A write goes through apply, so the value is visible in
 * memory at once and saved to disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.selnotia.app.android.arch.ArchApp;

/**
 * Typed reads and writes on a named SharedPreferences file.
 */
public final class SpHelper {
    private SpHelper() {
    }

    private static SharedPreferences sp(String name) {
        return ArchApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String sp, String key, String defValue) {
        // A key stored under a different type makes a getter throw ClassCastException instead of
        // returning the default.
        return sp(sp).getString(key, defValue);
    }

    public static void putString(String sp, String key, String value) {
        sp(sp).edit().putString(key, value).apply();
    }

    public static int getInt(String sp, String key, int defValue) {
        return sp(sp).getInt(key, defValue);
    }

    public static void putInt(String sp, String key, int value) {
        sp(sp).edit().putInt(key, value).apply();
    }

    public static long getLong(String sp, String key, long defValue) {
        return sp(sp).getLong(key, defValue);
    }

    public static void putLong(String sp, String key, long value) {
        sp(sp).edit().putLong(key, value).apply();
    }

    public static float getFloat(String sp, String key, float defValue) {
        return sp(sp).getFloat(key, defValue);
    }

    public static void putFloat(String sp, String key, float value) {
        sp(sp).edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(String sp, String key, boolean defValue) {
        return sp(sp).getBoolean(key, defValue);
    }

    public static void putBoolean(String sp, String key, boolean value) {
        sp(sp).edit().putBoolean(key, value).apply();
    }
}
