/*
 * Keeps the last load result or error and counts dismissals and leave-app reports.
 */
package adtest

import advert.BaseCallback
import cn.callalin.android.sdk.advert.ad.AdItemHandler

/** Records what an ad load reports. */
class RecordingCallback : BaseCallback {
    var loaded: List<AdItemHandler>? = null
    var error: Throwable? = null
    var dismissed = 0
    var leftApp = 0

    override fun onAdLoaded(list: List<AdItemHandler>?) {
        // A null list is stored as empty, so a finished load is never mistaken for a pending one.
        loaded = list ?: emptyList()
    }

    override fun onReceiveError(throwable: Throwable?) {
        error = throwable
    }

    override fun onLeaveApp() {
        leftApp++
    }

    override fun onAdDismiss() {
        dismissed++
    }
}
