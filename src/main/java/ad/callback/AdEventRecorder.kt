package ad.callback

import app.advert.event.AdClickListener
import app.advert.event.AdClickRegistry
import app.advert.event.AdEvents
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent

/**
 * Counts every ad item click as an event of its space, from its first use on.
 */
object AdEventRecorder {
    init {
        AdClickRegistry.register(AdEvents, object : AdClickListener {
            override fun onAdClick(ad: Ad, adItem: AdItem) {
                AdEvent.instance.countItemEvent("点击", ad.id, adItem.advertId)
            }
        })
    }
}
