/*
 * Counts live activities through their create and destroy callbacks and, each time the count falls
 * back to zero, sets AppForegroundState.enabled to true.
 */
package app.common

import android.app.Activity
import android.os.Bundle
import lifecycle.ActivityLifecycleAdapter

internal class ActivityCounter : ActivityLifecycleAdapter() {
    private var activityCount = 0

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        ++activityCount
    }

    override fun onActivityDestroyed(activity: Activity?) {
        if (--activityCount == 0) {
            AppForegroundState.enable()
        }
    }

}
