package route;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The URL routes of the app's parts: a part registers a handler for its page URL, and opening a URL
 * hands it to the handler registered for its scheme, host and path (the query is passed on).
 */
public class AdvertImageSaver {
    private static final Map<String, UrlInterceptor.Handler> ROUTES = new ConcurrentHashMap<>();

    private static String key(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    public static void registerRoute(String url, UrlInterceptor.Handler handler) {
        ROUTES.put(key(url), handler);
    }

    /** Returns false when no route is registered for the URL or its handler declined it. */
    public static boolean open(Context context, String url) {
        UrlInterceptor.Handler handler = ROUTES.get(key(url));
        return handler != null && handler.start(context, url);
    }
}
