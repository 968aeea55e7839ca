/*
 * Prepares a dialog-style ad item before it is shown. It takes the first handler built for the ad.
 * It loads the ad through ToutiaoDialogLoader, with a listener tied to that handler, and stores
 * the loaded data in the shared DataCache under "toutiaoDialogData". ToutiaoViewProvider reads the
 * data back under that same key, so this step has to run before the view is built. Without a
 * handler, the item is marked REMOVE.
 */
package advert.toutiao

import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cache.CacheEntry
import cache.DataCache
import processor.AdItemProcessor
import advert.logic.ReforgeResult
import advert.param.AdRequestExtras
import app.ttad.AdInteractionListener

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ToutiaoDialogHandler : AdItemProcessor<ToutiaoConfig>() {

    override fun createConfig(params: AdRequestExtras, ad: Ad, adItem: AdItem): ToutiaoConfig {
        return ToutiaoConfig(adItem)
    }

    override fun reforge(params: AdRequestExtras, ad: Ad, adItem: AdItem, config: ToutiaoConfig): ReforgeResult {
        // Only the first handler is used. An empty list becomes null through takeIf, which leads
        // to the REMOVE result.
        val handler = AdItemHandler.createHandlers(ad, params.options).takeIf { it.isNotEmpty() }?.get(0)
        if (handler != null) {
            val dataSource = ToutiaoDialogLoader().load(
                    params.options,
                    ad,
                    adItem,
                    config,
                    ToutiaoDialogListener(handler),
                    params
            )
            // The key must match the one ToutiaoViewProvider reads, or the view step finds nothing
            // and removes the item.
            DataCache.instance.put("toutiaoDialogData", CacheEntry.factory.create(dataSource.data))
            return ReforgeResult(adItem, ReforgeType.HANDLED)
        }
        return ReforgeResult(adItem, ReforgeType.REMOVE)
    }

    class ToutiaoDialogListener(val handler: AdItemHandler) : AdInteractionListener {
        override fun onAdShow() {
            handler.fireViewStatistic()
        }

        /**
         * A click records the click statistic first and then closes the ad through the same
         * handler.
         */
        override fun onAdClicked() {
            handler.fireClickStatistic()
            handler.closeAd(false, false)
        }
    }
}
