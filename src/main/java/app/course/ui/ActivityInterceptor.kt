package app.course.ui

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/**
 * Ties an activity to the lifecycle it runs under; ArchActivity keeps it as its interceptor.
 */
class ActivityInterceptor(val activity: Activity, val owner: LifecycleOwner)
