/*
 * Hands futures to a Dispatcher held only through a weak reference, so this submitter does not
 * keep the dispatcher reachable.
 */
package app.dispatch.kovenant;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;


import org.jetbrains.annotations.NotNull;

import scheduling.Dispatcher;

public final class WeakDispatcherSubmitter implements FutureSubmitter {

    public final Reference<Dispatcher> dispatcherRef;

    @Override
    public <V> boolean submitFuture(@NotNull FutureFunction<V> task) {
        // Once the dispatcher has been garbage collected, get yields null and the task is refused
        // with false instead of throwing.
        Dispatcher dispatcher = this.dispatcherRef.get();
        return dispatcher == null ? false : dispatcher.offer(task);
    }

    public WeakDispatcherSubmitter(@NotNull Dispatcher dispatcher) {
        super();
        this.dispatcherRef = (Reference) (new WeakReference(dispatcher));
    }
}
