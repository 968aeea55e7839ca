// Stand-in for the maker's toutiao SDK we-media statistics (api.TordaRiaEventHelper): an article tap of
// an account goes to the stats log.
package api;

import android.util.Log;

public final class TordaRiaEventHelper {

    private TordaRiaEventHelper() {
    }

    public static void onArticleClick(String tordaRiaId) {
        Log.i("Stats", "自媒体-文章点击: " + tordaRiaId);
    }
}
