package app.advert.event

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * Click listeners of all ad views; a click of any item is told to each.
 */
object AdClickRegistry {
    private val listeners = ListenerList<AdClickListener>()

    @JvmStatic
    fun register(events: AdEvents, listener: AdClickListener?) = listeners.add(listener)

    @JvmStatic
    fun unregister(events: AdEvents, listener: AdClickListener?) = listeners.remove(listener)

    @JvmStatic
    fun onAdClick(ad: Ad, adItem: AdItem) = listeners.each { it.onAdClick(ad, adItem) }
}
