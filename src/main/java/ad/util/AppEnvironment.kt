/*
 * Declares the host-side services library code relies on, covering app state flags, deferred
 * execution, storage and user feedback, so callers depend on this contract while
 * AppEnvironmentImpl supplies it.
 */
package ad.util

import android.app.Activity
import android.content.SharedPreferences
import androidx.annotation.RestrictTo
import androidx.localbroadcastmanager.content.LocalBroadcastManager

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface AppEnvironment {

    val adDomain: String?

    val currentActivity: Activity?

    val localBroadcastManager: LocalBroadcastManager

    val isLocalTestEnv: Boolean

    val isFeatureEnabled: Boolean

    val isAppInForeground: Boolean

    fun postOnMainDelayed(
        run: () -> Unit,
        delayTime: Long
    )

    fun postOnMain(run: () -> Unit)

    fun getSharedPreferences(name: String): SharedPreferences

    /**
     * notifyDone defaults to true, so a done message follows unless the caller opts out.
     */
    fun copy(value: String?, notifyDone: Boolean = true)

    fun showToast(value: String?)
}
