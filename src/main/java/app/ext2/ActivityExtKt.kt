package app.ext2

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.view.View

/**
 * Get Activity from a view.
 *
 */
fun View.getActivityFromView(): Activity {
    // Throws ClassCastException unless the view's context is an Activity itself, not a wrapper
    // around one.
    return context as Activity
}

/**
 * Restart an activity
 *
 */
fun Activity.restart() {
    // Reuses the launching intent, so the new instance gets the same action and extras.
    val intent = intent
    // Zero for both animations turns off the transition. It is set again after finish() so neither
    // closing nor reopening animates.
    overridePendingTransition(0, 0)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    finish()

    overridePendingTransition(0, 0)
    startActivity(intent)
}

/**
 * Shortcut to finish the activity of a Fragment
 *
 */
fun Fragment.finishActivity() = activity?.finish()

/**
 * Shortcut to finish the activity of a Fragment
 *
 */
fun androidx.fragment.app.Fragment.finishActivity() = activity?.finish()

/**
 * Returns the calling Activity as an Activity type.
 *
 */
fun Activity.asActivity(): Activity {
    return this
}
