package reader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.arch.ArchApp;

/** The app the reader tests run in: ArchApp without the SDK start-up. */
public class ReaderTestApp extends ArchApp {
    @Override
    public void onCreate() {
        super.onCreate();
        CallalinConfig.init(this);
    }

    @Override
    public void initSdks() {
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onAppStop() {
    }

    @Override
    public String getChannel() {
        return "test";
    }
}
