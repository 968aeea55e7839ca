package clicktrack

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType

/**
 * Reports the steps of a click (deep link launched, opened, not installed ...).
 */
interface ClickTracker {
    fun track(ad: Ad, adItem: AdItem, type: OsTrackType)
}
