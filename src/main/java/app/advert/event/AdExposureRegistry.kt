package app.advert.event

import app.advert.close.AdCloseListener
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.common.CloseType

/**
 * Close listeners of all ad views: a close is told by the view's inner id or by the item, and
 * each view picks out its own.
 */
object AdExposureRegistry {
    private val listeners = ListenerList<AdCloseListener>()

    @JvmStatic
    fun register(events: AdEvents, listener: AdCloseListener?) = listeners.add(listener)

    @JvmStatic
    fun unregister(events: AdEvents, listener: AdCloseListener?) = listeners.remove(listener)

    @JvmStatic
    fun closeById(id: Long, closeType: CloseType) = listeners.each { it.onCloseById(id, closeType) }

    @JvmStatic
    fun closeByItem(handler: AdItemHandler, closeType: CloseType) =
            listeners.each { it.onCloseByItem(handler, closeType) }
}
