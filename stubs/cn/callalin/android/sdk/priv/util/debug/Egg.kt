// Stand-in for the maker's ad SDK debug egg (cn.callalin advert_sdk Egg): a developer dialog listing the ad
// runtime's latest trace records, shown over the activity in front.
package cn.callalin.android.sdk.priv.util.debug

import android.app.AlertDialog
import android.content.Context
import cn.callalin.android.core.config.CallalinConfig
import trace.AdTrace

class Egg(private val context: Context?, private val title: String?, private val extra: String?) {
    /** True when the dialog was shown. */
    fun show(): Boolean {
        val host = context ?: CallalinConfig.getCurrentActivity() ?: return false
        val lines = AdTrace.recent().takeLast(50)
        AlertDialog.Builder(host)
                .setTitle(title ?: "adver")
                .setMessage((if (extra != null) extra + "\n" else "") + lines.joinToString("\n"))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        return true
    }
}
