package app.common

import account.AccountListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.callalin.android.account.AccountManager

/**
 * An account listener tied to a lifecycle: it passes each account event to [listener] and takes
 * itself off the AccountManager when [owner] is destroyed. The caller adds it to the AccountManager.
 */
class LifecycleAccountListener(
    owner: LifecycleOwner,
    private val listener: AccountListener
) : AccountListener by listener {

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                AccountManager.getInstance().removeAccountListener(this@LifecycleAccountListener)
            }
        })
    }
}
