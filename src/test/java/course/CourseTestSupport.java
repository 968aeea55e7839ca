package course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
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
        waitFor(condition, 0);
    }

    /** As waitFor, the looper clock going on by stepMillis a round (players and delayed redraws run by it). */
    static void waitFor(BooleanSupplier condition, long stepMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
        }
    }

    /** The first text view under root whose text contains text, or null. */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
