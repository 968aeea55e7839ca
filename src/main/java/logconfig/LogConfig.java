package logconfig;

import android.util.Log;

/**
 * The minimum priority that logging.LogKt writes; lower levels are dropped.
 */
public final class LogConfig {

    public static final LogConfig INSTANCE = new LogConfig();

    private volatile int minLevel = Log.VERBOSE;

    private LogConfig() {
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }
}
