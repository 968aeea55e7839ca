package ads

import android.app.Activity
import advert.BaseCallback
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * One ad request made from options: loaded into an AdView, or shown over an activity as a popup.
 */
interface Ad {
    val adOptions: AdOptions

    fun load(adView: AdView, callback: BaseCallback?)

    fun show(activity: Activity, callback: BaseCallback?)
}
