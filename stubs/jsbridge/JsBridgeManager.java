// Stand-in for the maker SDK's registry of global JS bridges (jsbridge.JsBridgeManager): the
// handlers of a registered bridge answer on every page's bridge that lacks a handler of that name.
package jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsBridgeManager {

    private static final JsBridgeManager INSTANCE = new JsBridgeManager();

    private final List<JsBridge> bridges = new CopyOnWriteArrayList<>();

    public static JsBridgeManager getInstance() {
        return INSTANCE;
    }

    public void register(JsBridge bridge) {
        bridges.add(bridge);
    }

    JsBridge.JsHandler findHandler(String name) {
        for (JsBridge bridge : bridges) {
            JsBridge.JsHandler handler = bridge.getHandler(name);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }
}
