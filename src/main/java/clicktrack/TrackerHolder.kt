package clicktrack

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.base.AsyncSimpleTrackTask
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType

/**
 * Holds the click tracker in use; by default each step is tracked to the ad server.
 */
object TrackerHolder {
    @JvmField
    var instance: ClickTracker = object : ClickTracker {
        override fun track(ad: Ad, adItem: AdItem, type: OsTrackType) {
            AsyncSimpleTrackTask(adItem, type).start()
        }
    }
}
