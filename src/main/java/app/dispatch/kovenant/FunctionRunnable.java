package app.dispatch.kovenant;

import lang.UnitValue;

import functions.ActionFunction;

import org.jetbrains.annotations.NotNull;

/**
 * Adapts a unit-returning function to Runnable so it can be run by an Executor or a Thread.
 */
public final class FunctionRunnable implements Runnable {
    @NotNull
    public final ActionFunction<UnitValue> fn;

    @NotNull
    public final ActionFunction<UnitValue> getFn() {
        return this.fn;
    }

    public FunctionRunnable(@NotNull ActionFunction<UnitValue> fn) {
        super();
        this.fn = fn;
    }

    public void run() {
        this.fn.invoke();
    }
}
