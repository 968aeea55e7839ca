/*
 * Adapts a Runnable to Callable: call runs the task on the calling thread, then returns the fixed
 * result given to the constructor, so every call yields that same object.
 */
package app.dispatch.kovenant;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

public final class RunnableCallable<V> implements Callable<V> {
    @NotNull
    public final Runnable task;
    public final V result;

    @NotNull
    public final Runnable getTask() {
        return this.task;
    }

    public V call() {
        this.task.run();
        return this.result;
    }

    public RunnableCallable(@NotNull Runnable task, V result) {
        super();
        this.task = task;
        this.result = result;
    }
}
