package app.common

import account.AccountListenerAdapter
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.config.CallalinConfig

/**
 * Sign-in checks of the app's pages: run the callback with the signed-in user, or open the sign-in
 * screen and run it once the user has signed in.
 */
object AccountHelper {
    @JvmStatic
    fun isLoggedIn(): Boolean = AccountManager.getInstance().isLogin

    /** Opens the sign-in screen, naming the page it came from. */
    @JvmStatic
    fun loginSimple(from: String) {
        val context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext()
        AccountManager.getInstance().startLogin(context, from)
    }

    /**
     * With a signed-in user the callback's onUserAvailable runs at once; otherwise the sign-in
     * screen opens and, after a successful sign-in, a callback's own onLoginSuccess runs in its
     * place (a callback without one gets onUserAvailable).
     */
    @JvmStatic
    fun requireLoginQuiet(from: String, callback: AccountCallback?) {
        val user = AccountManager.getInstance().currentUser
        if (user != null) {
            callback?.onUserAvailable(user)
            callback?.onLoggedIn(user)
            return
        }
        if (callback != null) {
            AccountManager.getInstance().addAccountListener(object : AccountListenerAdapter() {
                override fun onLogin(user: AuthUser) {
                    AccountManager.getInstance().removeAccountListener(this)
                    val ownLoginSuccess = callback.javaClass.getMethod("onLoginSuccess", AuthUser::class.java)
                        .declaringClass != AccountCallback::class.java
                    if (ownLoginSuccess) callback.onLoginSuccess(user) else callback.onUserAvailable(user)
                    callback.onLoggedIn(user)
                }

                override fun onLoginCancelled() {
                    AccountManager.getInstance().removeAccountListener(this)
                    callback.onLoginCancelled()
                }
            })
        }
        loginSimple(from)
    }

    @JvmStatic
    fun requireLogin(from: String, callback: AccountCallback?) = requireLoginQuiet(from, callback)

    abstract class AccountCallback {
        open fun onUserAvailable(authUser: AuthUser) {}

        open fun onLoginSuccess(authUser: AuthUser) {}

        /** Signed in already or just now, whichever way. */
        open fun onLoggedIn(authUser: AuthUser) {}

        /** The sign-in screen was left without signing in. */
        open fun onLoginCancelled() {}

        open fun onUserChanged(authUser: AuthUser) {}

        open fun onAuthUserLoaded(authUser: AuthUser) {}
    }
}
