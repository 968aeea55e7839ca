package listener

import cn.callalin.android.sdk.advert.ad.AdItemHandler

/**
 * Hears the data of an ad request: the items that loaded, or why none did.
 */
interface AdDataListener {
    fun onAdLoaded(list: List<AdItemHandler>)

    fun onReceiveError(throwable: Throwable)
}
