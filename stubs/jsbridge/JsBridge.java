// Stand-in for the maker SDK's H5 JavaScript bridge (jsbridge.JsBridge; the code also names it y3.JsBridge):
// named handlers the page calls as http(s)://<host>/<name>?<params> (a "callback" parameter names the page
// function that gets the answer), events sent back to the page, and the JSON result forms. Applets
// registered with the SDK (addApplet) attach their handlers to every bridge created.
package jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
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
    private final String host;
    private WebView webView;

    /** A bridge answering page calls to host; without a page (attach) it can still be registered globally. */
    public JsBridge(String host) {
        this.host = host;
        for (Applet applet : APPLETS) {
            applet.attach(this);
        }
    }

    /** The page the bridge talks to. */
    public void attach(WebView webView) {
        this.webView = webView;
    }

    public static void addApplet(Applet applet) {
        APPLETS.add(applet);
    }

    public void addHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    public void register(String path, JsHandler handler) {
        addHandler(path, handler);
    }

    /** Answers a page call; false when the url is not addressed to this bridge or has no handler. */
    public boolean handle(String url) {
        Uri uri = Uri.parse(url);
        if (!host.equals(uri.getHost()) || uri.getPath() == null) {
            return false;
        }
        String name = uri.getPath().replaceFirst("^/", "");
        if (handlers.get(name) == null && JsBridgeManager.getInstance().findHandler(name) == null) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        String answer = call(name, params);
        String callback = params.get("callback");
        if (callback != null && !callback.isEmpty()) {
            evaluate(callback + "(" + answer + ")");
        }
        return true;
    }

    /** Calls the page function named event with data. */
    public void send(String event, String data) {
        evaluate("window." + event + " && window." + event + "(" + data + ")");
    }

    private void evaluate(String script) {
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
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

    public static String ok(String data) {
        return success(data, "");
    }

    /** An answer whose data is the JSON text data (none when empty). */
    public static String success(String data, String message) {
        JSONObject json = new JSONObject();
        json.put("success", true);
        json.put("errorCode", 0);
        json.put("message", message);
        json.put("data", data == null || data.isEmpty() ? null : JSON.parse(data));
        return json.toJSONString();
    }

    public static String error(String message, int errorCode) {
        return failure(message, errorCode);
    }

    public static String failure(String message, int code) {
        JSONObject json = new JSONObject(true);
        json.put("success", false);
        json.put("message", message);
        json.put("errorCode", code);
        return json.toJSONString();
    }
}
