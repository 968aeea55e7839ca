/* Stand-in for the maker's SDK URL router: the handler a route is registered with. */
package router;

import android.content.Context;
import android.net.Uri;

public final class Routes {
    private Routes() {
    }

    /** Opens the page of a URL it was registered for; true when it handled the URL. */
    public abstract static class UriRouteHandler {
        public abstract boolean handle(Context context, Uri uri);
    }
}
