/*
 * Implements AppEnvironment by delegating to static helpers and keeps no state of its own. Every
 * property is a computed getter, so values are read again on each access and never cached. The
 * posting methods capture the caller's stack before scheduling and report both traces if the
 * posted block throws.
 */
package ad.util

import android.app.Activity
import android.content.SharedPreferences
import androidx.annotation.RestrictTo
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import advert.AdManager
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.priv.data.AdDomainManager
import trace.AdTrace
import utils.ClipboardUtils
import utils.NetworkUtil
import utils.SharedPrefUtils
import util.ToastUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AppEnvironmentImpl : AppEnvironment {

    override val adDomain: String?
        get() = AdDomainManager.i.a()

    override val currentActivity: Activity?
        get() = CallalinConfig.h()

    override val localBroadcastManager: LocalBroadcastManager
        get() = CallalinConfig.getLocalBroadcastManager()

    override val isLocalTestEnv: Boolean
        get() = NetworkUtil.isLocalTestEnv()

    override val isFeatureEnabled: Boolean
        get() = NetworkUtil.isFeatureEnabled()

    override val isAppInForeground: Boolean
        get() = NetworkUtil.isAppInForeground()

    override fun postOnMain(run: () -> Unit) {
        // Created on the posting thread so its stack trace records where the work was scheduled;
        // it is built on every call, even when run succeeds.
        val trace = RuntimeException()
        ToastUtils.post {
            try {
                run()
            } catch (th: Throwable) {
                // Exceptions are reported and then swallowed: the failure from run is traced under
                // tag thread, the scheduling site under tag main, and nothing is rethrown.
                AdTrace().builder()
                    .throwable(th)
                    .tag("thread")
                    .commit()
                AdTrace().builder()
                    .throwable(trace)
                    .tag("main")
                    .commit()
            }
        }
    }

    /**
     * Uses the same capture-and-report wrapping as postOnMain, with delayTime passed through to
     * ToastUtils.postDelayed.
     */
    override fun postOnMainDelayed(run: () -> Unit, delayTime: Long) {
        val trace = RuntimeException()
        ToastUtils.postDelayed({
            try {
                run()
            } catch (th: Throwable) {
                AdTrace().builder()
                    .throwable(th)
                    .tag("thread")
                    .commit()
                AdTrace().builder()
                    .throwable(trace)
                    .tag("main")
                    .commit()
            }
        }, delayTime)
    }

    override fun getSharedPreferences(name: String): SharedPreferences {
        return SharedPrefUtils.getPrefs(name)
    }

    override fun showToast(value: String?) {
        // A null value is dropped silently and no toast appears.
        if (value == null) {
            return
        }
        ToastUtils.showToast(value)
    }

    override fun copy(value: String?, notifyDone: Boolean) {
        // A null value does nothing, not even the done message; notifyDone controls only the
        // AdManager.debug message shown after a copy.
        if (value != null) {
            ClipboardUtils.copy(value)
            if (notifyDone) {
                AdManager.debug.showMessage("done")
            }
        }
    }
}
