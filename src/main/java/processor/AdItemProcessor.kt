package processor

import advert.logic.ReforgeResult
import advert.logic.Reforger
import advert.param.AdRequestExtras
import android.os.Handler
import android.os.Looper
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.config.ValidType
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import thirdconfig.ThirdConfig
import java.util.concurrent.FutureTask

/**
 * Handles the proxy items of one third-party kind: makes the item's config, and when the config
 * is its own and valid, prepares the view (fillView) and fetches the third-party ad (reforge).
 * A config of another kind is IGNOREd, a broken one of its kind REMOVEd.
 */
abstract class AdItemProcessor<C : ThirdConfig> : Reforger {
    abstract fun createConfig(params: AdRequestExtras, ad: Ad, adItem: AdItem): C

    open fun fillView(params: AdRequestExtras, ad: Ad, adItem: AdItem) {
    }

    abstract fun reforge(params: AdRequestExtras, ad: Ad, adItem: AdItem, config: C): ReforgeResult

    override fun reforge(param: AdRequestExtras, ad: Ad, adItem: AdItem): ReforgeResult {
        val config = createConfig(param, ad, adItem)
        return when (config.check()) {
            ValidType.Valid -> {
                // fillView draws into the ad view, which only the main thread may touch; the load
                // (on the loader's thread) waits for it.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    fillView(param, ad, adItem)
                } else {
                    FutureTask { fillView(param, ad, adItem) }.also { Handler(Looper.getMainLooper()).post(it) }.get()
                }
                reforge(param, ad, adItem, config)
            }
            ValidType.BadMyConfig -> ReforgeResult(adItem, ReforgeType.REMOVE)
            else -> ReforgeResult(adItem, ReforgeType.IGNORE)
        }
    }
}
