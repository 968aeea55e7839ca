package app.advert.event

import advert.logic.AdBuildModel
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * Hears that an ad was built for a view.
 */
interface AdBuildListener {
    fun onBuildComplete(adView: AdView, buildModel: AdBuildModel)
}
