// Stand-in for the maker SDK's H5 JavaScript bridge (jsbridge.JsBridge): named handlers the page calls,
// events dispatched back to the page, and the JSON result forms. Applets registered with the SDK
// (addApplet) attach their handlers to every bridge created.
package jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsBridge {

    public interface JsHandler {
        String call(Map<String, String> params);
    }

    public interface Applet {
        void attach(JsBridge bridge);
    }

    private static final List<Applet> APPLETS = new CopyOnWriteArrayList<>();

    private final Map<String, JsHandler> handlers = new ConcurrentHashMap<>();
    private final WebView webView;

    /** A bridge with no page of its own, e.g. one registered globally with JsBridgeManager. */
    public JsBridge(String host) {
        this((WebView) null);
    }

    public JsBridge(WebView webView) {
        this.webView = webView;
        for (Applet applet : APPLETS) {
            applet.attach(this);
        }
    }

    public static void addApplet(Applet applet) {
        APPLETS.add(applet);
    }

    public void addHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    /** Runs the handler the page asked for; an unknown name is a failure. */
    public String call(String name, Map<String, String> params) {
        JsHandler handler = handlers.get(name);
        if (handler == null) {
            handler = JsBridgeManager.getInstance().findHandler(name);
        }
        return handler == null ? failure("no handler " + name, -1) : handler.call(params);
    }

    /** Sends an event to the page as a DOM event whose detail is the JSON data. */
    public void dispatch(final String event, final String data) {
        if (webView == null) {
            return;
        }
        final String script = "window.dispatchEvent(new CustomEvent(" + JSONObject.toJSONString(event)
                + ", {detail: " + data + "}));";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** value, or fallback when value is null or empty. */
    public static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    JsHandler getHandler(String name) {
        return handlers.get(name);
    }

    public static String success(String data) {
        JSONObject json = new JSONObject(true);
        json.put("success", true);
        json.put("data", data);
        return json.toJSONString();
    }

    public static String success(Map<String, ?> data, String message) {
        JSONObject json = new JSONObject(true);
        json.put("data", data);
        json.put("success", true);
        json.put("message", message);
        return json.toJSONString();
    }

    public static String failure(String message, int code) {
        JSONObject json = new JSONObject(true);
        json.put("success", false);
        json.put("message", message);
        json.put("errorCode", code);
        return json.toJSONString();
    }
}
