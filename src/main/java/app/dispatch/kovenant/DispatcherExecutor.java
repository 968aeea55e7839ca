/*
 * Adapts a kovenant Dispatcher to java.util.concurrent.Executor and still offers the Dispatcher
 * operations. Each of those operations goes straight to the wrapped dispatcher. execute wraps the
 * Runnable as a Unit-returning function and submits it through tryExecute.
 */
package app.dispatch.kovenant;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import scheduling.Dispatcher;

/**
 * Executor view of a Dispatcher (the app's copy of the package-private kovenant-jvm class). A
 * command the dispatcher refuses is rejected.
 */
public class DispatcherExecutor implements Executor, Dispatcher {

    private final Dispatcher dispatcher;

    public DispatcherExecutor(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable command) {
        // tryExecute reports refusal by returning false rather than throwing. The Executor
        // contract needs an exception, so false becomes RejectedExecutionException below.
        boolean submitted = dispatcher.tryExecute(() -> {
            command.run();
            // A Kotlin Function0<Unit> must return the Unit singleton, so the wrapper returns it
            // after the command runs.
            return Unit.INSTANCE;
        });
        if (!submitted) {
            throw new RejectedExecutionException();
        }
    }

    @Override
    public boolean isShutdown() {
        return dispatcher.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return dispatcher.isTerminated();
    }

    @Override
    public List<Function0<Unit>> shutdownNow(boolean interrupt, long wait, boolean block) {
        return dispatcher.shutdownNow(interrupt, wait, block);
    }

    @Override
    public boolean tryExecute(Function0<Unit> task) {
        return dispatcher.tryExecute(task);
    }

    @Override
    public boolean offer(Function0<Unit> task) {
        return dispatcher.offer(task);
    }
}
