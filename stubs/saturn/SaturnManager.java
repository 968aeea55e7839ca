/* Stand-in for the maker's community (Saturn) SDK entry (saturn.SaturnManager, also named
   manager.SaturnManager): holds its configuration, whether it was started and the user-level switch. */
package saturn;

import android.content.Context;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;

public final class SaturnManager {
    private static final SaturnManager INSTANCE = new SaturnManager();
    private SaturnConfig config;
    private boolean started;
    private boolean userLevelEnabled;

    public static SaturnManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SaturnConfig config) {
        this.config = config;
    }

    public void start(Context context) {
        if (config == null) {
            throw new IllegalStateException("SaturnManager.start before init");
        }
        started = true;
    }

    public SaturnConfig getConfig() {
        return config;
    }

    public boolean isStarted() {
        return started;
    }

    /** Whether user levels are shown; off unless the app switches the feature on. */
    public boolean isUserLevelEnabled() {
        return userLevelEnabled;
    }

    public void setUserLevelEnabled(boolean userLevelEnabled) {
        this.userLevelEnabled = userLevelEnabled;
    }
}
