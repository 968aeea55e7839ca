/*
 * Adapts a plain Executor to the Dispatcher contract. Submission goes straight to the wrapped
 * executor, with Kotlin functions wrapped in FunctionTask. Shutdown and the state queries throw
 * UnsupportedOperationException, because an Executor offers no way to observe or stop its
 * lifecycle.
 */
package app.dispatch.kovenant;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.jetbrains.annotations.NotNull;

import scheduling.Dispatcher;

public class ExecutorDispatcherAdapter implements Dispatcher, Executor {

    public final Executor executor;

    public ExecutorDispatcherAdapter(@NotNull Executor executor) {
        this.executor = executor;
    }

    @Override
    public boolean isShutdown() {
        throw new UnsupportedOperationException("Don't know how to determine if " + this.executor + " is shutdown");
    }

    @Override
    public boolean isTerminated() {
        throw new UnsupportedOperationException("Don't know how to determine if " + this.executor + " is terminated");
    }

    @NotNull
    @Override
    public List<Function0<Unit>> shutdownNow(boolean interrupt, long wait, boolean block) {
        throw new UnsupportedOperationException("Don't know how to shutdown " + this.executor);
    }

    @Override
    public boolean tryExecute(@NotNull Function0<Unit> task) {
        try {
            this.executor.execute(new FunctionTask(task));
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    @Override
    public boolean offer(@NotNull Function0<Unit> task) {
        return false;
    }

    @Override
    public void execute(Runnable command) {
        this.executor.execute(command);
    }
}
