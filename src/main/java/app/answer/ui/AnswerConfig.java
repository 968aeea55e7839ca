/*
 * Stores the answer screen's settings in one private SharedPreferences file and reads them back
 * through static getters and setters that each take a Context. Each getter supplies its own
 * default when a key has never been written. Each setter writes one key with apply(), so the next
 * read sees the new value at once while the disk write happens in the background. The class holds
 * no state of its own; INSTANCE and the private constructor only give it a singleton shape.
 */
package app.answer.ui;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 功能：答题配置存储类.
 */
public final class AnswerConfig {

    public static final AnswerConfig INSTANCE = new AnswerConfig();
    public static final String KEY_ERROR_SORT_ORDER = "error_sort_order";
    public static final String KEY_RANDOM_EXERCISE_TIP = "random_exercise_tip";
    public static final String KEY_RIGHT_AUTO_NEXT = "answer_right_auto_next";
    public static final String KEY_TEXT_SIZE_EXTRA = "text_size_extra";
    public static final String KEY_THEME = "theme";
    public static final String KEY_VOICE = "answer_voice";
    public static final String KEY_WRONG_VIBRATE = "answer_wrong_vibrate";
    /**
     * Name of the file all keys below live in; renaming it or any key leaves earlier saved values
     * unread, and readers fall back to their defaults.
     */
    public static final String PREFS_NAME = "answer_config";

    private AnswerConfig() {
    }

    private static SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; Android caches the SharedPreferences object per name
        // within a process, so repeated calls don't reload the file.
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static int getErrorSortOrder(@NotNull Context context) {
        // Throws for a null context before the preferences are touched, as every method here does.
        Intrinsics.checkNotNullParameter(context, "context");
        return getPrefs(context).getInt(KEY_ERROR_SORT_ORDER, 0);
    }

    public static int getTextSizeExtra(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getPrefs(context).getInt(KEY_TEXT_SIZE_EXTRA, 0);
    }

    public static int getTheme(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getPrefs(context).getInt(KEY_THEME, 0);
    }

    public static boolean isRandomExerciseTip(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getPrefs(context).getBoolean(KEY_RANDOM_EXERCISE_TIP, false);
    }

    public static boolean isRightAutoNext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Unlike the other flags this one defaults to true, so moving on after a right answer
        // stays on until it is switched off.
        return getPrefs(context).getBoolean(KEY_RIGHT_AUTO_NEXT, true);
    }

    public static boolean isVoiceEnabled(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getPrefs(context).getBoolean(KEY_VOICE, false);
    }

    public static boolean isWrongVibrate(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getPrefs(context).getBoolean(KEY_WRONG_VIBRATE, false);
    }

    public static void setErrorSortOrder(@NotNull Context context, int order) {
        Intrinsics.checkNotNullParameter(context, "context");
        getPrefs(context).edit().putInt(KEY_ERROR_SORT_ORDER, order).apply();
    }

    public static void setRandomExerciseTip(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only ever writes true, and nothing here clears the key, so once set isRandomExerciseTip
        // stays true while the preferences file keeps it.
        getPrefs(context).edit().putBoolean(KEY_RANDOM_EXERCISE_TIP, true).apply();
    }

    public static void setRightAutoNext(@NotNull Context context, boolean isAuto) {
        Intrinsics.checkNotNullParameter(context, "context");
        getPrefs(context).edit().putBoolean(KEY_RIGHT_AUTO_NEXT, isAuto).apply();
    }

    public static void setTextSizeExtra(@NotNull Context context, int sp) {
        Intrinsics.checkNotNullParameter(context, "context");
        getPrefs(context).edit().putInt(KEY_TEXT_SIZE_EXTRA, sp).apply();
    }

    public static void setTheme(@NotNull Context context, int theme) {
        Intrinsics.checkNotNullParameter(context, "context");
        getPrefs(context).edit().putInt(KEY_THEME, theme).apply();
    }

    public static void setVoiceEnabled(@NotNull Context context, boolean enabled) {
        Intrinsics.checkNotNullParameter(context, "context");
        getPrefs(context).edit().putBoolean(KEY_VOICE, enabled).apply();
    }

    public static void setWrongVibrate(@NotNull Context context, boolean enabled) {
        Intrinsics.checkNotNullParameter(context, "context");
        getPrefs(context).edit().putBoolean(KEY_WRONG_VIBRATE, enabled).apply();
    }
}
