package inspect

import advert.AdManager
import clicktrack.TrackerHolder
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType

/**
 * Checks a deep link a moment after it was opened: if the app has left the foreground the other
 * app really opened (success), otherwise it did not (error). Either is tracked.
 */
class InspectTracker {
    fun inspect(ad: Ad, adItem: AdItem, successType: OsTrackType, errorType: OsTrackType) {
        AdManager.tool.postOnMainDelayed({
            val type = if (AdManager.tool.isAppInForeground) errorType else successType
            TrackerHolder.instance.track(ad, adItem, type)
        }, INSPECT_DELAY_MS)
    }

    companion object {
        const val INSPECT_DELAY_MS = 1500L

        @JvmField
        val instance = InspectTracker()
    }
}
