package app.advert.event

import advert.logic.AdBuildModel
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * Hears that a built ad starts to show in a view.
 */
interface AdDisplayListener {
    fun onShowStart(adView: AdView, buildModel: AdBuildModel)
}
