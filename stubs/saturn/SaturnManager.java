// Stand-in for the maker's community SDK entry point (saturn.SaturnManager, also named
// manager.SaturnManager): holds the configuration the app starts it with.
package saturn;

import android.content.Context;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;

public class SaturnManager {
    private static final SaturnManager INSTANCE = new SaturnManager();

    private SaturnConfig config;
    private boolean userLevelEnabled;

    public static SaturnManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SaturnConfig config) {
        this.config = config;
    }

    public void start(Context context) {
        if (config == null) {
            throw new IllegalStateException("SaturnManager.init must run before start");
        }
    }

    public SaturnConfig getConfig() {
        return config;
    }

    public boolean isUserLevelEnabled() {
        return userLevelEnabled;
    }

    public void setUserLevelEnabled(boolean userLevelEnabled) {
        this.userLevelEnabled = userLevelEnabled;
    }
}
