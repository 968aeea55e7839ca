// Stand-in for the maker's ad SDK pool of loaded third-party data (cn.callalin advert_sdk ThirdDataPool): keeps
// the data loaded for an item until its view takes it.
package cn.callalin.android.sdk.priv.item.third.load

import cn.callalin.android.sdk.advert.bean.AdItem
import thirddata.AdDataSource
import java.util.concurrent.ConcurrentHashMap

class ThirdDataPool {
    private val data = ConcurrentHashMap<String, AdDataSource<*>>()

    fun put(adItem: AdItem, source: AdDataSource<*>) {
        data[keyOf(adItem)] = source
    }

    /** Takes the data loaded for the item out of the pool. */
    fun take(adItem: AdItem): AdDataSource<*>? = data.remove(keyOf(adItem))

    private fun keyOf(adItem: AdItem) = adItem.adSpaceId.toString() + ":" + adItem.advertId

    companion object {
        @JvmField
        val instance = ThirdDataPool()
    }
}
