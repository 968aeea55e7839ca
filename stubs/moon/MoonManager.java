// Stand-in for the maker's remote strategy SDK (moon.MoonManager): strategies (a key and its JSON
// content) the app received; this stand-in holds those put into it, none at start.
package moon;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import moonmodel.StrategyRequest;

public final class MoonManager {
    private static final MoonManager INSTANCE = new MoonManager();

    private final Map<String, AppStrategy> strategies = new ConcurrentHashMap<>();

    public static class AppStrategy {
        public final String key;
        public final int version;
        public final String content;

        public AppStrategy(String key, int version, String content) {
            this.key = key;
            this.version = version;
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    private MoonManager() {
    }

    public static MoonManager getInstance() {
        return INSTANCE;
    }

    public void putStrategy(AppStrategy strategy) {
        strategies.put(strategy.key, strategy);
    }

    /** Whether a strategy of the key, of at least the version asked for, is held. */
    public boolean isStrategyAvailable(Context context, StrategyRequest request) {
        AppStrategy strategy = strategies.get(request.key);
        return strategy != null && strategy.version >= request.version;
    }

    public AppStrategy getStrategy(String key) {
        return strategies.get(key);
    }
}
