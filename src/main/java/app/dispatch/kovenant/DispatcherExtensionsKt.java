/*
 * Static helpers that convert between the Dispatcher and executor interfaces and turn any Iterable
 * into a List. Each converter first checks whether its argument already implements the target type
 * and returns it cast; only otherwise does it wrap the argument in an adapter object.
 */
package app.dispatch.kovenant;

import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;


import org.jetbrains.annotations.NotNull;

import scheduling.Dispatcher;

public final class DispatcherExtensionsKt {

    @NotNull
    public static final List asList(@NotNull Iterable iterable) {
        return toListCopy(iterable);
    }

    @NotNull
    public static final ExecutorService asExecutorService(@NotNull Dispatcher dispatcher) {
        // A dispatcher that is already an ExecutorService is cast, so callers share the same
        // instance; any other one gets a new DispatcherExecutorService wrapper on every call.
        return dispatcher instanceof ExecutorService ? ((ExecutorService) dispatcher) : (ExecutorService) (new DispatcherExecutorService(dispatcher));
    }

    @NotNull
    public static final Dispatcher asDispatcher(@NotNull Executor executor) {
        // Checked in order: a Dispatcher is returned as is, an ExecutorService is wrapped in
        // ExecutorServiceDispatcher, and any other Executor in ExecutorDispatcherAdapter, whose
        // lifecycle queries throw.
        return executor instanceof Dispatcher ? ((Dispatcher) executor) : (executor instanceof ExecutorService ? (Dispatcher) (new ExecutorServiceDispatcher((ExecutorService) executor)) : (Dispatcher) (new ExecutorDispatcherAdapter(executor)));
    }

    public static final <T> List<T> toListCopy(@NotNull Iterable<? extends T> iterable) {
        // A list that TypeIntrinsics reports as mutable is returned as the same instance, so later
        // changes show through both references; other collections are copied into a new ArrayList,
        // and plain iterables are drained through their iterator.
        if (TypeIntrinsics.isMutableList(iterable)) {
            return (List) iterable;
        } else if (iterable instanceof Collection) {
            return new ArrayList<T>((Collection) iterable);
        } else {
            ArrayList<T> ts = new ArrayList<>();
            Iterator iter = iterable.iterator();

            while (iter.hasNext()) {
                Object next = iter.next();
                T it = (T) next;
                ts.add(it);
            }

            return ts;
        }
    }

    @NotNull
    public static final Executor asExecutor(@NotNull Dispatcher dispatcher) {
        return dispatcher instanceof Executor ? ((Executor) dispatcher) : (Executor) (new DispatcherExecutor(dispatcher));
    }
}
