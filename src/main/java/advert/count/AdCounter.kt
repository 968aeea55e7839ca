package advert.count

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent

/**
 * Counts the items an ad space got, by item.
 */
class AdCounter(private val ad: Ad) {
    fun count() {
        for (item in ad.list) {
            AdEvent.instance.countItemEvent("load", ad.id, item.advertId)
        }
    }
}
