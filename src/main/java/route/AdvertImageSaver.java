package route;

import android.content.Context;

import router.SchemeRegistry;

/**
 * The URL routes of the app's parts under the name these callers use: a part registers a handler for
 * its page URL, and opening a URL hands it to the handler registered for its scheme, host and path
 * (the query is passed on). One registry with router.AdvertImageSaver: SchemeRegistry.
 */
public class AdvertImageSaver {

    public static void registerRoute(String url, UrlInterceptor.Handler handler) {
        SchemeRegistry.register(url, handler);
    }

    /** Returns false when no route is registered for the URL or its handler declined it. */
    public static boolean open(Context context, String url) {
        SchemeRegistry.SchemeHandler handler = SchemeRegistry.find(url);
        return handler != null && handler.start(context, url);
    }
}
