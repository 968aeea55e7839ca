/*
 * Contract for handing over a FutureFunction, returning whether it was accepted.
 */
package app.dispatch.kovenant;


import org.jetbrains.annotations.NotNull;

public interface FutureSubmitter {

    public <V> boolean submitFuture(@NotNull FutureFunction<V> function);
}
