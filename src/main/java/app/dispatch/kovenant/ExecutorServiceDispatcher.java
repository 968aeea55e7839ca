/*
 * Runs kovenant tasks on a java ExecutorService. A task goes in as itself when it is already a
 * Runnable, otherwise wrapped in FunctionRunnable. Tasks drained by shutdownNow come back as
 * Function0 values, and FunctionRunnable is unwrapped through its fn field so the caller gets its
 * own functions back.
 */
package app.dispatch.kovenant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import scheduling.Dispatcher;

/**
 * Dispatcher over an ExecutorService (the app's copy of the package-private kovenant-jvm class).
 */
public class ExecutorServiceDispatcher implements Dispatcher {

    private final ExecutorService executor;

    public ExecutorServiceDispatcher(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override
    public List<Function0<Unit>> shutdownNow(boolean interrupt, long wait, boolean block) {
        List<Function0<Unit>> pending = new ArrayList<>();
        // With interrupt, executor.shutdownNow interrupts workers and drains the queue, and the
        // drained Runnables become the returned list. Without it, shutdown lets queued tasks
        // finish and the returned list stays empty.
        if (interrupt) {
            for (Runnable runnable : executor.shutdownNow()) {
                pending.add(runnable instanceof FunctionRunnable ? ((FunctionRunnable) runnable).fn : () -> {
                    runnable.run();
                    return Unit.INSTANCE;
                });
            }
        } else {
            executor.shutdown();
        }
        if (block) {
            try {
                // wait is read as milliseconds. The result of awaitTermination is ignored, so a
                // timeout is not reported to the caller.
                executor.awaitTermination(wait, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again, which was cleared when the exception was thrown,
                // so callers further up still see it.
                Thread.currentThread().interrupt();
            }
        }
        return pending;
    }

    @Override
    public boolean tryExecute(Function0<Unit> task) {
        try {
            // Tasks that are already Runnable go in unwrapped. This is what lets offer find the
            // same object in the queue later.
            executor.execute(task instanceof Runnable ? (Runnable) task : new FunctionRunnable(task));
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /**
     * Takes a queued task back; only a ThreadPoolExecutor lets a queued task be removed.
     */
    @Override
    public boolean offer(Function0<Unit> task) {
        if (executor instanceof ThreadPoolExecutor && task instanceof Runnable) {
            // remove matches by object. A task that was wrapped in a new FunctionRunnable at
            // submission is not found, and offer returns false.
            return ((ThreadPoolExecutor) executor).remove((Runnable) task);
        }
        return false;
    }
}
