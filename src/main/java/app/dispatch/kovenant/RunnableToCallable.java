/*
 * Adapts a Runnable to a Callable typed to Kotlin Unit, running the task on the calling thread.
 */
package app.dispatch.kovenant;

import kotlin.Unit;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RunnableToCallable implements Callable<Unit> {
    @NotNull
    public final Runnable task;

    @NotNull
    public final Runnable getTask() {
        return this.task;
    }

    @Nullable
    public Unit call() {
        this.task.run();
        return null;
    }

    public RunnableToCallable(@NotNull Runnable task) {
        super();
        this.task = task;
    }
}
