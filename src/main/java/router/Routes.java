package router;

import android.content.Context;
import android.net.Uri;

/**
 * Route handlers of the app's url router.
 */
public final class Routes {
    private Routes() {
    }

    /** Opens the page of a url it is registered for; true when it handled the url. */
    public abstract static class UriRouteHandler implements SchemeRegistry.SchemeHandler {
        public abstract boolean handle(Context context, Uri uri);

        @Override
        public boolean start(Context context, String uri) {
            return handle(context, Uri.parse(uri));
        }
    }
}
