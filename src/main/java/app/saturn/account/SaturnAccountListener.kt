/*
 * Keeps forum subscriptions in step with account events. Logout unsubscribes through the
 * SubscriptionService singleton. Login hands SubscribeTask to CallalinConfig.a. When that task
 * runs, it subscribes the user's zone, but only if the user is still logged in and the
 * configuration permits it. The other callbacks do nothing.
 */
package app.saturn.account

import account.AccountListener

import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.core.newly.channel.model.TagData

import config.SaturnForumConfig
import login.UserLoginChecker
import saturn.SaturnManager
import app.saturn.account.SubscriptionService
import util.ErrorLogger
import util.ToastUtils

object SaturnAccountListener : AccountListener {
    /**
     * Cancelled logins, account updates and refreshes leave subscriptions unchanged.
     */
    override fun onLoginCancelled() {
    }

    override fun onAccountUpdated(user: AuthUser) {

    }

    override fun onAccountRefreshed(user: AuthUser) {
    }

    override fun onLogout(user: AuthUser) {
        // Runs on every logout. The toast below appears only when CallalinConfig.t() returns true.
        SubscriptionService.getInstance().unsubscribe(0L, -10005, null)

        if (CallalinConfig.t()) {
            ToastUtils.show("取消订阅圈子成功(测试可见)")
        }
    }

    override fun onLogin(user: AuthUser) {
        CallalinConfig.a(SubscribeTask)
    }

    object SubscribeTask : Runnable {
        /**
         * Checks the login state itself when it runs, so it does nothing if the user is no longer
         * logged in by then.
         */
        override fun run() {
            try {
                if (UserLoginChecker().isLoggedIn()) {
                    val config = SaturnManager.getInstance().getConfig()
                    // A null config, or one that is not a forum config, does not block the
                    // subscription.
                    val forumConfig = config as? SaturnForumConfig
                    // Only a forum config can switch the subscription off
                    if (forumConfig != null && !forumConfig.subscribeEnabled) {
                        return
                    }
                    SubscriptionService.getInstance().subscribe(TagData.getMyZoneModel(), null)

                    if (CallalinConfig.t()) {
                        ToastUtils.show("订阅圈子成功(测试可见)")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the login check, the config lookup or the subscribe call ends
                // here and is printed and logged, so it never reaches the caller of run.
                e.printStackTrace()
                ErrorLogger.log("Exception", e.toString())
            }
        }
    }
}
