/*
 * Stand-in for the maker's SDK URL router (its entry point, under the name the code calls it by):
 * URLs are registered with a handler; opening a URL runs the handler registered for the same
 * host and path, or else for the same path under any host.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.callalin.android.core.config.CallalinConfig;

public final class AdvertImageSaver {
    private static final Map<String, Routes.UriRouteHandler> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Routes.UriRouteHandler> BY_PATH = new ConcurrentHashMap<>();

    private AdvertImageSaver() {
    }

    public static void register(String url, Routes.UriRouteHandler handler) {
        Uri uri = Uri.parse(url);
        ROUTES.put(key(uri), handler);
        BY_PATH.put(String.valueOf(uri.getPath()), handler);
    }

    private static String key(Uri uri) {
        return uri.getHost() + uri.getPath();
    }

    static Routes.UriRouteHandler find(Uri uri) {
        Routes.UriRouteHandler handler = ROUTES.get(key(uri));
        return handler != null ? handler : BY_PATH.get(String.valueOf(uri.getPath()));
    }

    /** True when a route is registered for the URL. */
    public static boolean check(String url, boolean unused) {
        return url != null && find(Uri.parse(url)) != null;
    }

    /** Opens the URL through its route; false when no route handles it. */
    public static boolean handle(String url, boolean unused) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Routes.UriRouteHandler handler = find(uri);
        if (handler == null) {
            return false;
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        Context context = activity != null ? activity : CallalinConfig.getContext();
        return handler.handle(context, uri);
    }

    public static boolean open(String url) {
        return handle(url, false);
    }

    public static boolean openUrl(String url) {
        return handle(url, false);
    }

    public static boolean navigate(String url) {
        return handle(url, false);
    }

    public static boolean linkTo(String url) {
        return handle(url, false);
    }
}
