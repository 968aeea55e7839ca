/*
 * Lets code written against ExecutorService submit work to a kovenant Dispatcher.
 * AbstractExecutorService builds submit and invokeAll on newTaskFor and execute. newTaskFor
 * returns a FutureFunction, which is both a FutureTask and a Function0, so execute can hand it to
 * the dispatcher as it is. The caller's Future then completes when the dispatcher runs it. Both
 * shutdown forms call the dispatcher's shutdownNow with different flags, and awaitTermination
 * polls the dispatcher because this class has no blocking wait.
 */
package app.dispatch.kovenant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import scheduling.Dispatcher;

/**
 * ExecutorService view of a Dispatcher (the app's copy of the package-private kovenant-jvm class):
 * tasks run as FutureFunctions; shutdown and termination go to the dispatcher.
 */
public class DispatcherExecutorService extends AbstractExecutorService implements Dispatcher {

    private final Dispatcher dispatcher;

    public DispatcherExecutorService(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new FutureFunction<>(callable);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // The Runnable and its fixed result become a Callable first, so both submit forms use the
        // same FutureFunction path.
        return new FutureFunction<>(new RunnableCallable<>(runnable, value));
    }

    @Override
    public void execute(Runnable command) {
        // A FutureFunction already is a Function0 and goes through unwrapped. Any other Runnable
        // is wrapped so that it returns Unit.
        Function0<Unit> task = command instanceof FutureFunction ? (FutureFunction<?>) command : () -> {
            command.run();
            return Unit.INSTANCE;
        };
        if (!dispatcher.tryExecute(task)) {
            throw new RejectedExecutionException();
        }
    }

    @Override
    public void shutdown() {
        // Passes no interrupt and no blocking, so this returns at once. The list of tasks the
        // dispatcher returns is ignored.
        dispatcher.shutdownNow(false, 0L, false);
    }

    @Override
    public List<Runnable> shutdownNow() {
        List<Runnable> pending = new ArrayList<>();
        for (Function0<Unit> task : dispatcher.shutdownNow(true, 0L, false)) {
            // The ExecutorService contract needs Runnables. Tasks that are already Runnable, such
            // as FutureFunction, are returned as they are, and the others are wrapped in
            // FunctionRunnable.
            pending.add(task instanceof Runnable ? (Runnable) task : new FunctionRunnable(task));
        }
        return pending;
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
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        // The deadline uses nanoTime. For example, a timeout of 2 SECONDS gives now plus
        // 2,000,000,000 ns.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!dispatcher.isTerminated()) {
            if (System.nanoTime() >= deadline) {
                return false;
            }
            // Polls every millisecond. If the thread is interrupted, Thread.sleep throws
            // InterruptedException, which reaches the caller as the signature declares.
            Thread.sleep(1L);
        }
        return true;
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
