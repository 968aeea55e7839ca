/* Stand-in for the maker's web-page JS bridge (obfuscated package y3): handlers registered by path
   answer page calls to http(s)://<host>/<path>?<params>; a "callback" parameter names the page
   function that gets the answer. send() calls the page function named after the event. Answers
   are JSON: {"success", "errorCode", "message", "data"}. */
package y3;

import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {

    public interface JsHandler {
        String call(Map<String, String> params);
    }

    private final String host;
    private final Map<String, JsHandler> handlers = new HashMap<>();
    private WebView webView;

    public JsBridge(String host) {
        this.host = host;
    }

    public void register(String path, JsHandler handler) {
        handlers.put(path, handler);
    }

    /** The page the bridge talks to. */
    public void attach(WebView webView) {
        this.webView = webView;
    }

    /** Answers a page call; false when the url is not addressed to this bridge or has no handler. */
    public boolean handle(String url) {
        Uri uri = Uri.parse(url);
        if (!host.equals(uri.getHost()) || uri.getPath() == null) {
            return false;
        }
        JsHandler handler = handlers.get(uri.getPath().replaceFirst("^/", ""));
        if (handler == null) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        String answer = handler.call(params);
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

    public static String ok(String data) {
        return success(data, "");
    }

    public static String success(String data, String message) {
        JSONObject json = new JSONObject();
        json.put("success", true);
        json.put("errorCode", 0);
        json.put("message", message);
        json.put("data", data == null || data.isEmpty() ? null : JSON.parse(data));
        return json.toJSONString();
    }

    public static String error(String message, int errorCode) {
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("errorCode", errorCode);
        json.put("message", message);
        return json.toJSONString();
    }
}
