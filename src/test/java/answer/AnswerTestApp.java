package answer;

import cn.selnotia.app.android.arch.ArchApp;

/** The app class of the answer screen tests: ArchApp without the SDK start-up of MyApp. */
public class AnswerTestApp extends ArchApp {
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
