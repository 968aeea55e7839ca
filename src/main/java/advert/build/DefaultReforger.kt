package advert.build

import advert.logic.ReforgeResult
import advert.logic.Reforger
import advert.param.AdRequestExtras
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType

/**
 * Hands a proxy item to the registered processors in turn; the first that does not IGNORE it
 * decides. An item no processor takes (a reward video, shown only when played) is IGNOREd and
 * kept as it is.
 */
class DefaultReforger : Reforger {
    override fun reforge(param: AdRequestExtras, ad: Ad, adItem: AdItem): ReforgeResult {
        for (processor in processors()) {
            val result = processor.reforge(param, ad, adItem)
            if (result.reforgeType() !== ReforgeType.IGNORE) {
                return result
            }
        }
        return ReforgeResult(adItem, ReforgeType.IGNORE)
    }

    companion object {
        private val registered = ArrayList<() -> Reforger>()

        init {
            // The tree's third-party item processors. Each reforge gets new ones: the Baidu splash
            // handler keeps the state of one splash.
            register { app.advert.third.ThirdPartyLoader() }
            register { advert.toutiao.ToutiaoDialogHandler() }
            register { ads.tencent.custom10.TencentCustom10Loader() }
            register { ad.startup2.BaiduSplashHandler() }
        }

        @JvmStatic
        fun register(factory: () -> Reforger) {
            synchronized(registered) {
                registered.add(factory)
            }
        }

        @JvmStatic
        fun processors(): List<Reforger> = synchronized(registered) { registered.map { it() } }
    }
}
