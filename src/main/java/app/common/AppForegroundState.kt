package app.common

import android.app.Application

/**
 * Flag that is reset to true once every activity has been destroyed.
 */
object AppForegroundState {
    /**
     * Starts true; enable() only ever sets it back to true.
     */
    var enabled = true

    fun enable() {
        enabled = true
    }

    fun registerWith(app: Application) {
        app.registerActivityLifecycleCallbacks(ActivityCounter())
    }


}
