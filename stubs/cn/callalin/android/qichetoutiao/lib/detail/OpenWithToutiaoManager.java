// Stand-in for the maker's toutiao SDK check whether the app was opened from the Toutiao app
// (cn.callalin qichetoutiao OpenWithToutiaoManager): the opening activity's intent carries the
// "open_with_toutiao" flag; this app is never opened so unless an intent says it.
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class OpenWithToutiaoManager {
    public static final String EXTRA_OPEN_WITH_TOUTIAO = "open_with_toutiao";

    private OpenWithToutiaoManager() {
    }

    public static boolean isOpenWithToutiao(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).getIntent() != null
                && ((Activity) context).getIntent().getBooleanExtra(EXTRA_OPEN_WITH_TOUTIAO, false);
    }
}
