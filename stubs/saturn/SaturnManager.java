/* Stand-in for the maker's community (Saturn) SDK entry: holds its configuration and whether it was started. */
package saturn;

import android.content.Context;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;

public final class SaturnManager {
    private static final SaturnManager INSTANCE = new SaturnManager();
    private SaturnConfig config;
    private boolean started;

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
}
