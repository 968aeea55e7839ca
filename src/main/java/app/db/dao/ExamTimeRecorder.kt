package app.db.dao

import java.util.concurrent.ConcurrentHashMap

/**
 * When each open exam's clock was last started on the answer screen; [stop] ends it when the
 * screen leaves the exam, [reset] forgets all.
 */
object ExamTimeRecorder {

    private val startTimes = ConcurrentHashMap<Long, Long>()

    @JvmStatic
    fun start(examId: Long) {
        startTimes.putIfAbsent(examId, System.currentTimeMillis())
    }

    /** Returns how long the exam's clock ran since [start], 0 when it was not running. */
    @JvmStatic
    fun stop(examId: Long): Long {
        val start = startTimes.remove(examId) ?: return 0
        return System.currentTimeMillis() - start
    }

    @JvmStatic
    fun isRunning(examId: Long): Boolean = startTimes.containsKey(examId)

    @JvmStatic
    fun reset() {
        startTimes.clear()
    }
}
