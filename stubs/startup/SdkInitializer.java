// Stand-in for the maker SDK's start-up entry (startup.SdkInitializer): hands the application to
// the SDK core configuration, which then follows the activity in front and runs background work.
package startup;

import android.app.Application;

import cn.callalin.android.core.config.CallalinConfig;

public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        CallalinConfig.init(application);
    }
}
