/*
 * Exercises lazy holders and a lazy promise through their property-delegate calls, passing a null
 * owner and the shared KProps.ANY reference. Each test counts source calls with an AtomicInteger
 * to show how often the source runs. LazyValue runs it once, even under contention or with a null
 * result. PlainLazy runs it on every read until a value is set. The promise runs it once, on first
 * use.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import app.lazy.LazyPromises;
import app.lazy.LazyValue;
import app.lazy.NullMarker;
import app.lazy.PlainLazy;
import nl.komponents.kovenant.properties.LazyPromise;

/** Lazy values: once-only initialisation, stored nulls, and the lazy promise. */
public class LazyTest {

    @Test
    public void lazyValueRunsASlowInitializerOnceAcrossThreads() throws Exception {
        // The 200 ms sleep keeps the first caller inside the initializer while the other seven
        // reads arrive, so a final count of one shows they waited instead of running it again.
        AtomicInteger calls = new AtomicInteger();
        LazyValue<String> lazy = new LazyValue<>(() -> {
            calls.incrementAndGet();
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            return "v";
        });
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // Eight identical reads on eight threads; invokeAll blocks until every task has finished,
        // so each get below returns at once.
        List<Callable<String>> reads = Collections.nCopies(8, () -> lazy.getValue(null, KProps.ANY));
        for (Future<String> read : pool.invokeAll(reads)) {
            assertEquals("v", read.get());
        }
        pool.shutdown();
        // Checked only after all futures completed, so every initializer call has already been
        // counted.
        assertEquals(1, calls.get());
    }

    @Test
    public void lazyValueKeepsANullResultAndASetValueSkipsTheInitializer() {
        AtomicInteger calls = new AtomicInteger();
        LazyValue<String> nullable = new LazyValue<>(() -> {
            calls.incrementAndGet();
            return null;
        });
        // A null result must still count as initialized; if it were treated as absent, the second
        // read would call the initializer again and the count would be 2.
        assertNull(nullable.getValue(null, KProps.ANY));
        assertNull(nullable.getValue(null, KProps.ANY));
        assertTrue(nullable.isInitialized());
        assertEquals(1, calls.get());

        LazyValue<String> preset = new LazyValue<>(() -> {
            throw new AssertionError("initializer must not run");
        });
        // Setting a value before any read marks the holder initialized, so the throwing
        // initializer never runs.
        preset.setValue(null, KProps.ANY, "set");
        assertEquals("set", preset.getValue(null, KProps.ANY));
    }

    @Test
    public void plainLazyAsksTheSourceUntilAValueIsSet() {
        AtomicInteger calls = new AtomicInteger();
        PlainLazy<Integer> lazy = new PlainLazy<>(calls::incrementAndGet);
        // While no value is set, each read asks the source again: the first read returns 1, the
        // second 2.
        assertEquals(Integer.valueOf(1), lazy.getValue(null, KProps.ANY));
        assertEquals(Integer.valueOf(2), lazy.getValue(null, KProps.ANY));
        assertFalse(lazy.isInitialized());
        // A set null counts as a value, so the next read returns it without calling the source and
        // the count stays at 2.
        lazy.setValue(null, KProps.ANY, null);
        assertNull(lazy.getValue(null, KProps.ANY));
        assertEquals(2, calls.get());
        // A null wrapped and then unwrapped comes back as null.
        assertNull(NullMarker.unwrap(NullMarker.wrap(null)));
    }

    @Test
    public void lazyPromiseResolvesOnFirstUse() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // The multiplier makes the result traceable: the first call gives 1 * 21 = 21, while a
        // second run of the block would give 42.
        LazyPromise<Integer> promise = LazyPromises.lazyPromise(null, () -> calls.incrementAndGet() * 21);
        // Nothing is computed at creation; the promise reports uninitialized until getValue is
        // first called.
        assertFalse(promise.isInitialized());
        assertEquals(Integer.valueOf(21), promise.getValue().get());
        assertEquals(Integer.valueOf(21), promise.getValue().get());
        assertEquals(1, calls.get());
    }
}
