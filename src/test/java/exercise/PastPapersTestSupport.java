/*
 * Polls a condition every 20 ms, idling the main looper between checks so that results posted from
 * background threads are delivered. It fails with an AssertionError once 10 seconds pass without
 * the condition holding.
 */
package exercise;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work of the background threads to reach the main thread. */
final class PastPapersTestSupport {
    private PastPapersTestSupport() {
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
