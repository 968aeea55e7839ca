package community;

import cn.selnotia.app.android.arch.ArchApp;

/** The app the community tests run in: ArchApp without the SDK start-up. */
public class CommunityTestApp extends ArchApp {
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
