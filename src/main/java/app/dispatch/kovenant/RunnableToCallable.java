package app.dispatch.kovenant;

import lang.UnitValue;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callable view of a Runnable. The task runs on each call, and the result is always null.
 */
public final class RunnableToCallable implements Callable<UnitValue> {
    @NotNull
    public final Runnable task;

    @NotNull
    public final Runnable getTask() {
        return this.task;
    }

    @Nullable
    public UnitValue call() {
        this.task.run();
        return null;
    }

    public RunnableToCallable(@NotNull Runnable task) {
        super();
        this.task = task;
    }
}
