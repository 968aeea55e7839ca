package app.dispatch.kovenant;

import functions.ActionFunction;

/**
 * Runnable wrapper used when handing dispatcher tasks to a plain Executor.
 */
public final class FunctionTask implements Runnable {
    public final ActionFunction fn;

    public FunctionTask(ActionFunction fn) {
        this.fn = fn;
    }

    public final void run() {
        fn.invoke();
    }
}
