package route;

import android.content.Context;

import router.SchemeRegistry;

/**
 * Opens a page for a URL the app is asked to open.
 */
public class UrlInterceptor {

    public interface Handler extends SchemeRegistry.SchemeHandler {
        /** Returns true when the URL was handled. */
        boolean start(Context context, String url);
    }
}
