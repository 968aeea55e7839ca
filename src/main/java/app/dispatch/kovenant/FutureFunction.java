package app.dispatch.kovenant;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A dispatcher task that is also the Future of its callable's result (the app's copy of the
 * package-private kovenant-jvm FutureFunction).
 */
public final class FutureFunction<V> extends FutureTask<V> implements Function0<Unit> {

    public FutureFunction(Callable<V> callable) {
        super(callable);
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }
}
