/*
 * Relays driving-school changes through a broadcast. broadcastSchoolChange sends the school's name
 * and code as extras. Each instance registers its receiver on the context from CallalinConfig in
 * its constructor. The receiver rebuilds a SchoolInfo from the extras and hands it to the
 * listener, if one is set and SchoolInfoManager accepts the school as valid. Each instance stays
 * registered until unregister is called.
 */
package subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;

/**
 * 启动远程调用，同步驾校的变化。
 *
 */
public class SchoolSyncManager {
    /**
     * The filter and the sent intent use this same action as a literal rather than this constant,
     * so change all three together.
     */
    public static final String ACTION_SCHOOL_CHANGED = "com.handsgo.jiakao.android.core.ACTION_DRIVE_SCHOOL_CHANGED_FOR_REMOTE_CALL";
    public static final String EXTRA_SCHOOL_NAME = "extra_remote_extra_school_name";
    public static final String EXTRA_SCHOOL_CODE = "extra_remote_extra_school_code";
    /**
     * The listener set through setListener. While it is null, received broadcasts are ignored.
     */
    public SchoolSyncManager.SchoolChangeListener cache;
    public SchoolSyncManager.SchoolChangeReceiver receiver = new SchoolSyncManager.SchoolChangeReceiver();

    public SchoolSyncManager() {
        CallalinConfig.getContext().registerReceiver(this.receiver, new IntentFilter("com.handsgo.jiakao.android.core.ACTION_DRIVE_SCHOOL_CHANGED_FOR_REMOTE_CALL"));
    }

    public void unregister() {
        // Clearing the receiver makes a second call a no-op instead of an IllegalArgumentException
        // from unregisterReceiver.
        if (this.receiver != null) {
            CallalinConfig.getContext().unregisterReceiver(this.receiver);
            this.receiver = null;
        }

    }

    public static void broadcastSchoolChange(SchoolInfo school) {
        // A null school sends nothing.
        if (school != null) {
            Intent intent = new Intent("com.handsgo.jiakao.android.core.ACTION_DRIVE_SCHOOL_CHANGED_FOR_REMOTE_CALL");
            intent.putExtra("extra_remote_extra_school_name", school.getSchoolName());
            intent.putExtra("extra_remote_extra_school_code", school.getSchoolCode());
            CallalinConfig.getContext().sendBroadcast(intent);
        }
    }

    public SchoolSyncManager.SchoolChangeListener getListener() {
        return this.cache;
    }

    public void setListener(SchoolSyncManager.SchoolChangeListener listener) {
        this.cache = listener;
    }

    public class SchoolChangeReceiver extends BroadcastReceiver {
        public SchoolChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The outer listener is read when a broadcast arrives, so a listener set after
            // construction still receives events.
            if (SchoolSyncManager.this.cache != null) {
                SchoolInfo school = new SchoolInfo();
                school.setSchoolName(intent.getStringExtra("extra_remote_extra_school_name"));
                school.setSchoolCode(intent.getStringExtra("extra_remote_extra_school_code"));
                // A school that SchoolInfoManager rejects is dropped without notice.
                if (!SchoolInfoManager.isValid(school)) {
                    return;
                }

                SchoolSyncManager.this.cache.onUpdateSchool(school);
            }

        }
    }

    public interface SchoolChangeListener {
        void onUpdateSchool(SchoolInfo info);
    }
}
