package app.advert.event

import advert.logic.AdBuildModel
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * Build and display listeners of all ad views. A listener may be either kind or both.
 */
object AdListenerRegistry {
    private val listeners = ListenerList<Any>()

    @JvmStatic
    fun register(events: AdEvents, listener: Any?) = listeners.add(listener)

    @JvmStatic
    fun unregister(events: AdEvents, listener: Any?) = listeners.remove(listener)

    /** A built model is about to be handed to the view. */
    @JvmStatic
    fun onLoading(events: AdEvents, adView: AdView, buildModel: AdBuildModel) {
    }

    /** The view holds the built model. */
    @JvmStatic
    fun onLoaded(events: AdEvents, adView: AdView, buildModel: AdBuildModel) =
            listeners.each { (it as? AdBuildListener)?.onBuildComplete(adView, buildModel) }

    /** The first item of the model is on screen. */
    @JvmStatic
    fun onShowStart(events: AdEvents, adView: AdView, buildModel: AdBuildModel) =
            listeners.each { (it as? AdDisplayListener)?.onShowStart(adView, buildModel) }
}
