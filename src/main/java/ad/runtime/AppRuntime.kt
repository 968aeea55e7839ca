package ad.runtime

import android.os.SystemClock

/**
 * When the ad runtime started, for timing ad events from start-up.
 */
object AppRuntime {
    val startElapsed: Long = SystemClock.elapsedRealtime()

    fun elapsedSinceStart(): Long = SystemClock.elapsedRealtime() - startElapsed
}
