/*
 * Exercises the dispatch adapters and the conversion helpers in DispatcherExtensionsKt with plain
 * JUnit and no Android runtime. The first test wraps an executor that runs on the calling thread
 * and one that always rejects, and checks how tryExecute, offer and the lifecycle calls answer.
 * The second turns a single-thread ExecutorService into a Dispatcher and back, checking that an
 * argument already of the wanted type is handed back unwrapped, then shuts it down through the
 * dispatcher and expects new work to be rejected. The third checks when toListCopy returns its
 * argument and when it copies.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import app.dispatch.kovenant.DispatcherExtensionsKt;
import app.dispatch.kovenant.ExecutorDispatcherAdapter;
import app.dispatch.kovenant.ExecutorServiceDispatcher;
import app.dispatch.kovenant.RunnableCallable;
import kotlin.Unit;
import scheduling.Dispatcher;

/** Dispatch adapters between Executor, ExecutorService and Dispatcher. */
public class DispatchTest {

    @Test
    public void plainExecutorAdapterRunsTasksReportsRejectionAndHasNoLifecycle() {
        List<Runnable> ran = new ArrayList<>();
        // Runnable::run executes the task on the calling thread, so the counter is already 1 when
        // tryExecute returns.
        ExecutorDispatcherAdapter adapter = new ExecutorDispatcherAdapter(Runnable::run);
        AtomicInteger calls = new AtomicInteger();
        assertTrue(adapter.tryExecute(() -> {
            calls.incrementAndGet();
            return Unit.INSTANCE;
        }));
        assertEquals(1, calls.get());
        // This adapter reports false from offer.
        assertFalse(adapter.offer(() -> Unit.INSTANCE));

        // This executor throws RejectedExecutionException on every task; tryExecute must turn that
        // into false instead of letting it escape.
        ExecutorDispatcherAdapter rejecting = new ExecutorDispatcherAdapter(r -> {
            throw new RejectedExecutionException();
        });
        assertFalse(rejecting.tryExecute(() -> Unit.INSTANCE));
        try {
            // A plain Executor has no lifecycle, so isShutdown is expected to throw
            // UnsupportedOperationException.
            rejecting.isShutdown();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void conversionsReuseTheArgumentWhenItAlreadyFits() throws Exception {
        ExecutorService service = Executors.newSingleThreadExecutor();
        Dispatcher dispatcher = DispatcherExtensionsKt.asDispatcher(service);
        assertTrue(dispatcher instanceof ExecutorServiceDispatcher);
        java.util.concurrent.Executor executor = DispatcherExtensionsKt.asExecutor(dispatcher);
        // The executor from asExecutor is itself a Dispatcher, so asDispatcher must return that
        // same object and not wrap it again.
        assertSame("an executor that is also a dispatcher comes back unwrapped", executor, DispatcherExtensionsKt.asDispatcher(executor));

        ExecutorService back = DispatcherExtensionsKt.asExecutorService(dispatcher);
        // RunnableCallable runs the runnable and yields the given value, so the future completes
        // with "done"; get waits at most 5 seconds.
        assertEquals("done", back.submit(new RunnableCallable<>(() -> { }, "done")).get(5, TimeUnit.SECONDS));
        // A lambda executor is neither a Dispatcher nor an ExecutorService, so it is wrapped in
        // the plain adapter.
        assertTrue(DispatcherExtensionsKt.asDispatcher(command -> { }) instanceof ExecutorDispatcherAdapter);

        // Shutting down through the dispatcher must reach the wrapped service and leave the
        // dispatcher terminated.
        dispatcher.shutdownNow(false, 1000L, true);
        assertTrue(service.isShutdown());
        assertTrue(dispatcher.isTerminated());
        try {
            DispatcherExtensionsKt.asExecutor(dispatcher).execute(() -> { });
            fail("a stopped dispatcher refuses work");
        } catch (RejectedExecutionException expected) {
        }
    }

    @Test
    public void toListCopySharesListsAndCopiesOtherIterables() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        // A List comes back as the same instance and is not copied.
        assertSame(list, DispatcherExtensionsKt.toListCopy(list));
        java.util.Set<String> set = new java.util.LinkedHashSet<>(list);
        // A LinkedHashSet keeps insertion order, so its copy equals the list a, b.
        List<String> copy = DispatcherExtensionsKt.toListCopy(set);
        assertNotSame(set, copy);
        assertEquals(list, copy);
        Iterable<String> plain = list::iterator;
        // This Iterable has nothing but an iterator, and it is still copied in order.
        assertEquals(list, DispatcherExtensionsKt.toListCopy(plain));
    }
}
