package route;

import android.content.Context;

/**
 * Opens a page for a URL the app is asked to open.
 */
public class UrlInterceptor {

    public interface Handler {
        /** Returns true when the URL was handled. */
        boolean start(Context context, String url);
    }
}
