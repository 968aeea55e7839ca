package advert.toutiao

import cn.callalin.android.sdk.advert.bean.AdItem
import thirdconfig.AdItemConfig

/**
 * The config of a ByteDance (toutiao) dialog item: app id and code id.
 */
class ToutiaoConfig(adItem: AdItem) : AdItemConfig(adItem) {
    override fun platformName(): String? = "toutiao"
}
