// Stand-in for the maker's ad SDK debug switches (cn.callalin advert_sdk DebugImpl): debug mode is off unless
// a setting turns it on; messages go to the log.
package cn.callalin.android.sdk.priv.util.debug

import android.util.Log
import debugging.Debug

class DebugImpl : Debug {
    override val isDebug: Boolean
        get() = java.lang.Boolean.getBoolean("callalin.ad.debug")

    override val domainUrl: String?
        get() = System.getProperty("callalin.ad.debugDomain")

    override val isTestEnv: Boolean
        get() = java.lang.Boolean.getBoolean("callalin.ad.testEnv")

    override fun showMessage(message: String?) {
        Log.i("adver", message ?: "")
    }
}
