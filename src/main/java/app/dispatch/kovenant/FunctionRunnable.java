/*
 * Wraps a Kotlin no-argument function as a Runnable; run invokes it, discards the Unit result and
 * lets any exception propagate to the running thread.
 */
package app.dispatch.kovenant;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class FunctionRunnable implements Runnable {
    @NotNull
    public final Function0<Unit> fn;

    @NotNull
    public final Function0<Unit> getFn() {
        return this.fn;
    }

    public FunctionRunnable(@NotNull Function0<Unit> fn) {
        super();
        this.fn = fn;
    }

    public void run() {
        this.fn.invoke();
    }
}
