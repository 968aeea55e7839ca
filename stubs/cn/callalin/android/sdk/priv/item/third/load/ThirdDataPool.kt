// Stand-in for the maker's ad SDK pool of loaded third-party data (cn.callalin advert_sdk ThirdDataPool): keeps
// the data loaded for an item until its view takes it, and the view listener made for a loaded item until its
// view reforger binds it.
package cn.callalin.android.sdk.priv.item.third.load

import cn.callalin.android.sdk.advert.bean.AdItem
import app.ad.third.ThirdAdViewListener
import thirddata.AdDataSource
import java.util.concurrent.ConcurrentHashMap

class ThirdDataPool {
    private val data = ConcurrentHashMap<String, AdDataSource<*>>()

    fun put(adItem: AdItem, source: AdDataSource<*>) {
        data[keyOf(adItem)] = source
    }

    /** Takes the data loaded for the item out of the pool. */
    fun take(adItem: AdItem): AdDataSource<*>? = data.remove(keyOf(adItem))

    internal fun keyOf(adItem: AdItem) = adItem.adSpaceId.toString() + ":" + adItem.advertId

    companion object {
        @JvmField
        val instance = ThirdDataPool()

        private val viewListeners = ConcurrentHashMap<String, ThirdAdViewListener>()

        fun putViewListener(adItem: AdItem, listener: ThirdAdViewListener) {
            viewListeners[instance.keyOf(adItem)] = listener
        }

        /** The view listener made for the item's loaded third-party ad, if any. */
        fun get(adItem: AdItem): ThirdAdViewListener? = viewListeners[instance.keyOf(adItem)]
    }
}
