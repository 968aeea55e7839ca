package app.ext2

import android.app.Activity
import android.app.Application
import android.app.Fragment
import android.app.Service
import android.view.View

/**
 * Get the Application instance from the Activity.

 */
fun Activity.getApplicationFromActivity(): Application {
    return application
}

/**
 * Get the Application instance from the Service.

 */
fun Service.getApplicationFromService(): Application {
    return application
}

/**
 * Get the Application instance from the View.

 */
fun View.getApplicationFromView(): Application {
    // Goes through applicationContext, so views whose context is a wrapper also work.
    return context.applicationContext as Application
}

/**
 * Get the Application instance from the Fragment.

 */
fun Fragment.getApplicationFromFragment(): Application {
    // Throws NullPointerException while the fragment is not attached, since activity is then null.
    return activity.application
}

/**
 * Get the Application instance from the Fragment.

 */
fun androidx.fragment.app.Fragment.getApplicationFromFragment(): Application {
    // The !! throws NullPointerException when the fragment is not attached to an activity.
    return activity!!.application
}
