/* Stand-in for the maker's component SDK: its immediate and deferred start-up steps; no components ship here. */
package components;

import android.content.Context;

public final class ComponentInitializer {
    private static boolean initialized;
    private static boolean deferredInitialized;

    private ComponentInitializer() {
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void initDeferred(Context context) {
        deferredInitialized = initialized;
    }
}
