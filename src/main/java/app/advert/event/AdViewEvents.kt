/*
 * Writes one debug trace, tagged adview, for each ad view life event, with the view's controller
 * and the event name. A detach also names its close type, and the events key is not used.
 */
package app.advert.event

import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import trace.AdTrace

/**
 * Life events of ad views: attached, paused, resumed, detached (with why).
 */
object AdViewEvents {
    @JvmStatic
    fun onAttach(events: AdEvents, adView: AdView) = trace(adView, "attach")

    @JvmStatic
    fun onPause(events: AdEvents, adView: AdView) = trace(adView, "pause")

    @JvmStatic
    fun onResume(events: AdEvents, adView: AdView) = trace(adView, "resume")

    @JvmStatic
    fun onDetach(events: AdEvents, adView: AdView, closeType: CloseType) = trace(adView, "detach:$closeType")

    private fun trace(adView: AdView, what: String) {
        AdTrace().tag("adview").debug().message(adView.adViewController.toString() + " " + what).log()
    }
}
