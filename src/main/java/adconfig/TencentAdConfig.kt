package adconfig

import cn.callalin.android.sdk.advert.bean.AdItem
import thirdconfig.AdItemConfig

/**
 * The config of a Tencent interstitial (native 2.0) item: app and position id.
 */
class TencentAdConfig(adItem: AdItem) : AdItemConfig(adItem) {
    override fun platformName(): String? = "tencent"

    val posId: String?
        get() = positionId
}
