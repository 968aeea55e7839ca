package app.common

import account.AccountListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser

/**
 * An account listener tied to a lifecycle: it passes the events on to [listener] while the owner
 * lives and takes itself off the AccountManager when the owner is destroyed.
 */
class LifecycleAccountListener(
    private val owner: LifecycleOwner,
    private val listener: AccountListener
) : AccountListener, DefaultLifecycleObserver {

    init {
        owner.lifecycle.addObserver(this)
    }

    private fun alive(): Boolean = owner.lifecycle.currentState != Lifecycle.State.DESTROYED

    override fun onDestroy(owner: LifecycleOwner) {
        AccountManager.getInstance().removeAccountListener(this)
    }

    override fun onLogin(user: AuthUser) {
        if (alive()) listener.onLogin(user)
    }

    override fun onLogout(user: AuthUser) {
        if (alive()) listener.onLogout(user)
    }

    override fun onAccountUpdated(user: AuthUser) {
        if (alive()) listener.onAccountUpdated(user)
    }

    override fun onAccountRefreshed(user: AuthUser) {
        if (alive()) listener.onAccountRefreshed(user)
    }

    override fun onLoginCancelled() {
        if (alive()) listener.onLoginCancelled()
    }
}
