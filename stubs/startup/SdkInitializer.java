// Stand-in for the maker SDK's start-up entry (startup.SdkInitializer): hands the application to
// the SDK core configuration, which then follows the activity in front and runs background work,
// and registers the routes of the SDKs' own pages (account profile, news channel list).
package startup;

import android.app.Application;

import cn.callalin.android.account.activity.UserProfileActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.news.ChannelNewsActivity;

public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        CallalinConfig.init(application);
        UserProfileActivity.registerRoute();
        ChannelNewsActivity.registerRoute();
    }
}
