/*
 * Builds a preload request with no view, a fresh id and source SOURCE_PRELOAD, then binds it
 * through DefaultAdLoader with its own callback. When items arrive, the first item's ad is stored
 * in AdManager.adCache under the space id, then the caller's callback gets the list. Errors pass
 * through, while leave-app and dismiss events are dropped.
 */
package ad.callback

import ad.util.IdGenerator
import advert.AdManager
import advert.BaseCallback
import advert.param.AdRequestExtras
import app.ad2.DefaultAdLoader
import cn.callalin.android.sdk.advert.ad.AdOptions

/**
 * Loads ad spaces ahead of display into AdManager.adCache, where the next load of the space finds
 * its ad.
 */
object AdPreloader {
    fun preload(adOptions: AdOptions, callback: BaseCallback?) {
        val request = AdRequestExtras(null, AdManager.context, callback, IdGenerator.nextId(), 0L,
                adOptions, SOURCE_PRELOAD, 0, true)
        DefaultAdLoader().bindAd(request, object : BaseCallback {
            override fun onAdLoaded(list: List<cn.callalin.android.sdk.advert.ad.AdItemHandler>?) {
                // Only the first handler's ad is cached. A null or empty list leaves the cache as
                // it was but still reaches the callback.
                list?.firstOrNull()?.let { AdManager.adCache[adOptions.adIdLong] = it.ad }
                callback?.onAdLoaded(list)
            }

            override fun onReceiveError(throwable: Throwable?) {
                callback?.onReceiveError(throwable)
            }

            override fun onLeaveApp() {
            }

            override fun onAdDismiss() {
            }
        })
    }

    const val SOURCE_PRELOAD = 2
}
