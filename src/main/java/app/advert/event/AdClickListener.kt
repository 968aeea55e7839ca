package app.advert.event

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * Hears every click on an ad item.
 */
interface AdClickListener {
    fun onAdClick(ad: Ad, adItem: AdItem)
}
