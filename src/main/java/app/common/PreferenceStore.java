/*
 * Reads and writes typed preference values through SpHelper. One set of overloads always uses the
 * file named by spFileName; the other takes the file name as its first argument. The short
 * overloads only pass spFileName on to the long ones, and the long ones forward unchanged to
 * SpHelper, so defaults and storage behave exactly as SpHelper makes them. The key constants name
 * the entries callers use; keyShowRequestPermission, for example, is the flag that
 * PermissionHelper reads and clears.
 */
package app.common;

import util.SpHelper;

public class PreferenceStore {

    /**
     * Every overload without an sp argument uses this file, so renaming it sends those calls to
     * another file and values saved under the old name are no longer read.
     */
    public static final String spFileName = "Selnotia";

    public static final String keyShowPrivacyPolicy = "show_privacy_policy";
    public static final String keyShowRequestPermission = "show_request_permission";
    public static final String keyShowFirstGuideVersion = "show_first_guide_v";
    public static final String keyShowPrepareExam = "show_prepare_exam";
    public static final String keyShowNotificationGuideVersion = "show_notification_guide_version";
    public static final String keyShowMainWrongRedDot = "show_main_wrong_red_dot_";
    public static final String keyPrepareExamLabelList = "prepare_exam_label_list";
    public static final String keyCurrentLabelId = "current_label_id";
    public static final String keyLastPrerogativeTip = "last_prerogative_tip";
    public static final String keyCourseStartLearnTip = "course_start_learn_tip";

    /**
     * Each two- or three-argument overload here differs from its counterpart below only in that it
     * fixes the file to spFileName.
     */
    public static String getString(String key, String defValue) {
        return getString(spFileName, key, defValue);
    }

    public static void putString(String key, String obj) {
        putString(spFileName, key, obj);
    }

    public static int getInt(String key, int defValue) {
        return getInt(spFileName, key, defValue);
    }

    public static void putInt(String key, int obj) {
        putInt(spFileName, key, obj);
    }

    public static long getLong(String key, long defValue) {
        return getLong(spFileName, key, defValue);
    }

    public static void putLong(String key, long obj) {
        putLong(spFileName, key, obj);
    }

    public static float getFloat(String key, float defValue) {
        return getFloat(spFileName, key, defValue);
    }

    public static void putFloat(String key, float obj) {
        putFloat(spFileName, key, obj);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(spFileName, key, defValue);
    }

    public static void putBoolean(String key, boolean obj) {
        putBoolean(spFileName, key, obj);
    }

    /**
     * These overloads let a caller use the same key strings against any other preference file;
     * they add no logic over SpHelper.
     */
    public static String getString(String sp, String key, String defValue) {
        return SpHelper.getString(sp, key, defValue);
    }

    public static void putString(String sp, String key, String obj) {
        SpHelper.putString(sp, key, obj);
    }

    public static int getInt(String sp, String key, int defValue) {
        return SpHelper.getInt(sp, key, defValue);
    }

    public static void putInt(String sp, String key, int obj) {
        SpHelper.putInt(sp, key, obj);
    }

    public static long getLong(String sp, String key, long defValue) {
        return SpHelper.getLong(sp, key, defValue);
    }

    public static void putLong(String sp, String key, long obj) {
        SpHelper.putLong(sp, key, obj);
    }

    public static float getFloat(String sp, String key, float defValue) {
        return SpHelper.getFloat(sp, key, defValue);
    }

    public static void putFloat(String sp, String key, float obj) {
        SpHelper.putFloat(sp, key, obj);
    }

    public static boolean getBoolean(String sp, String key, boolean defValue) {
        return SpHelper.getBoolean(sp, key, defValue);
    }

    public static void putBoolean(String sp, String key, boolean obj) {
        SpHelper.putBoolean(sp, key, obj);
    }
}
