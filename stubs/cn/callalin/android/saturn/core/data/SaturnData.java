// Stand-in for the maker's community SDK counters (cn.callalin saturn SaturnData): how often the choice
// page was entered, kept in the community preferences.
package cn.callalin.android.saturn.core.data;

import android.content.Context;

import cn.callalin.android.core.config.CallalinConfig;

public final class SaturnData {
    private static final String PREFERENCES = "saturn_data";
    private static final String KEY_ENTRY_CHOICE_COUNT = "entry_choice_count";

    private SaturnData() {
    }

    public static int getEntryChoiceCount() {
        return CallalinConfig.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getInt(KEY_ENTRY_CHOICE_COUNT, 0);
    }

    public static void setEntryChoiceCount(int count) {
        CallalinConfig.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(KEY_ENTRY_CHOICE_COUNT, count).apply();
    }
}
