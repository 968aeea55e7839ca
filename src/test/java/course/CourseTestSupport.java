package course;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import cn.callalin.android.account.AccountManager;
import devserver.DevServer;

/** Starts the server stand-in and waits for background loads in the course tests. */
final class CourseTestSupport {

    private CourseTestSupport() {
    }

    static void startServer() {
        DevServer.start();
        AccountManager.getInstance().logout();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (loads post their results to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
