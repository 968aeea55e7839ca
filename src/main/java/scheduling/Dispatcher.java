package scheduling;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs unit tasks for the app.dispatch.kovenant adapters, with a lifecycle that can be queried
 * and stopped.
 */
public interface Dispatcher {

    boolean isShutdown();

    boolean isTerminated();

    /**
     * Stops the dispatcher and returns the tasks that never ran.
     */
    List<Function0<Unit>> shutdownNow(boolean interrupt, long wait, boolean block);

    /**
     * Hands the task over for running; false when it was refused.
     */
    boolean tryExecute(Function0<Unit> task);

    /**
     * Takes a task back that has not run yet; false when it could not be taken back.
     */
    boolean offer(Function0<Unit> task);
}
