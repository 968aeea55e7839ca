/*
 * Keeps the user's school as a JSON string in the key-value store, with the last update time as a
 * decimal string beside it. getSchoolInfo parses the stored JSON back, saveSchool writes it, and
 * isValid and isExcluded judge a parsed school by its name and code.
 */
package subscribe;

import cn.callalin.android.saturn.sdk.model.SchoolInfo;

import com.alibaba.fastjson.JSON;

import log.ErrorReporter;
import prefs.KeyValueStore;
import util.StringUtils;

/**
 * The user's driving school as this device keeps it, with the time it was last brought up to date.
 */
public class SchoolInfoManager {
    private static final String KEY_SCHOOL = "__school_info__";
    private static final String KEY_UPDATE_TIME = "__school_update_time__";
    /** The code the school picker gives for "no school / other". */
    public static final String EXCLUDED_SCHOOL_CODE = "-1";

    public static SchoolInfo getLocalSchool() {
        return getSchoolInfo();
    }

    public static SchoolInfo getSchoolInfo() {
        String json = KeyValueStore.get(KEY_SCHOOL);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // Stored JSON that fails to parse is reported and treated as no school.
        try {
            return JSON.parseObject(json, SchoolInfo.class);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public static boolean isValid(SchoolInfo school) {
        // A school counts as valid only when both its name and its code have text.
        return school != null && StringUtils.hasText(school.getSchoolName()) && StringUtils.hasText(school.getSchoolCode());
    }

    public static boolean isExcluded(SchoolInfo school) {
        return school != null && EXCLUDED_SCHOOL_CODE.equals(school.getSchoolCode());
    }

    public static void saveSchool(SchoolInfo school) {
        // A null school is written as null rather than as JSON.
        KeyValueStore.put(KEY_SCHOOL, school == null ? null : JSON.toJSONString(school));
    }

    public static void saveUpdateTime(long time) {
        KeyValueStore.put(KEY_UPDATE_TIME, String.valueOf(time));
    }

    public static long getUpdateTime() {
        String time = KeyValueStore.get(KEY_UPDATE_TIME);
        // With no stored time the result is 0.
        return StringUtils.isEmpty(time) ? 0L : Long.parseLong(time);
    }
}
