/*
 * Runs submitted work on a shared cached thread pool whose threads are all named "AdThread",
 * wrapping each task so an exception thrown inside it is reported through AdTrace instead of
 * escaping the worker thread. Both submit paths create a RuntimeException on the caller's thread
 * before handing off, so a failure report carries the submitter's stack as well as the thrown one.
 * After release(), every later submission is silently dropped.
 */
package ads

import androidx.annotation.RestrictTo
import trace.AdTrace
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

@RestrictTo(RestrictTo.Scope.LIBRARY)
object TaskExecutor : TaskRunner {
    private var tag = "task"
    private var shutdown = false

    private var executor: ExecutorService? =
            Executors.newCachedThreadPool(AdThreadFactory)

    override fun submit(task: Runnable?) {
        // A null task is ignored without reporting anything.
        task ?: return
        // Captures the submitting call site so failures can be traced back to it
        val exception = RuntimeException()
        execute(SafeRunnable(task, exception))
    }

    override fun submitAction(task: () -> Unit) {
        val exception = RuntimeException()
        execute(SafeActionTask(task, exception))
    }

    override fun release() {
        executor?.let {
            // The flag is set before shutdownNow() so execute() stops scheduling even if the
            // executor reference is still being cleared.
            shutdown = true
            it.shutdownNow()
            executor = null
        }
    }

    private fun execute(runnable: Runnable) {
        // Both checks matter: once released, shutdown is true and executor is null, so nothing is
        // ever queued again.
        if (!shutdown) {
            executor?.execute(runnable)
        }
    }

    private class SafeRunnable(
            private val runnable: Runnable,
            private val exception: RuntimeException) : Runnable {

        override fun run() {
            try {
                runnable.run()
            } catch (throwable: Throwable) {
                // Two reports per failure: "main" carries the submitter's call-site stack and
                // "thread" carries the actual throwable.
                AdTrace().tag(tag).label("main").error(exception).report()
                AdTrace().tag(tag).label("thread").error(throwable).report()
            }
        }
    }

    private class SafeActionTask(
            private val action: () -> Unit,
            private val exception: RuntimeException) : Runnable {

        override fun run() {
            try {
                action.invoke()
            } catch (throwable: Throwable) {
                AdTrace().tag(tag).label("main").error(exception).report()
                AdTrace().tag(tag).label("thread").error(throwable).report()
            }
        }
    }

    private object AdThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread =
                Thread(runnable).apply { name = "AdThread" }
    }
}
