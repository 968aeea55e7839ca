package course;

import cn.selnotia.app.android.arch.ArchApp;

/** The app class of the course tests: ArchApp without the SDK start-up of MyApp. */
public class CourseTestApp extends ArchApp {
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
