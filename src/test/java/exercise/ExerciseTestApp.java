package exercise;

import cn.selnotia.app.android.arch.ArchApp;

/** The app base without MyApp's SDK start-up, for the exercise tests. */
public class ExerciseTestApp extends ArchApp {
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
