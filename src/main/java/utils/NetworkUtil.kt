/*
 * Answers connectivity and foreground questions from the application context, read through
 * CallalinConfig on each call. Each check that needs the context returns false instead of throwing
 * when there is no context, no system service or no active network. So false can mean "no" or
 * "cannot tell".
 */
package utils

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import cn.callalin.android.core.config.CallalinConfig

/**
 * Network and environment state of the running app.
 */
object NetworkUtil {
    /** The setting "callalin.localTest" marks a local test environment. */
    @JvmStatic
    fun isLocalTestEnv(): Boolean = java.lang.Boolean.getBoolean("callalin.localTest")

    /** A network is connected and usable. */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = isNetworkConnected()

    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val context = CallalinConfig.getContext() ?: return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // A network that is still connecting counts as not connected.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isWifiConnected(): Boolean {
        val context = CallalinConfig.getContext() ?: return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // Only the active network's transports are checked; with no active network, or no
        // capabilities for it, the result is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /** The app's process is the one in front. */
    @JvmStatic
    fun isAppInForeground(): Boolean {
        val context = CallalinConfig.getContext() ?: return false
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = manager.runningAppProcesses ?: return false
        // True only for a process named exactly as the package and at foreground importance; app
        // processes with another name do not count.
        return processes.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
