/* Stand-in for the maker's SDK start-up hook: records that the SDKs were started, once. */
package bootstrap;

public final class StartupInitializer {
    private static boolean initialized;

    private StartupInitializer() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
