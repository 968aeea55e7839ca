/*
 * Runnable around an untyped Kotlin Function0; run invokes it and ignores any return value.
 */
package app.dispatch.kovenant;

import kotlin.jvm.functions.Function0;

public final class FunctionTask implements Runnable {
    public final Function0 fn;

    public FunctionTask(Function0 fn) {
        this.fn = fn;
    }

    public final void run() {
        fn.invoke();
    }
}
