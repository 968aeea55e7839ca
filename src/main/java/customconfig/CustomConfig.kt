package customconfig

import cn.callalin.android.sdk.advert.bean.AdItem
import thirdconfig.AdItemConfig

/**
 * A config of a Tencent custom (native 1.0) item; its kind is the custom type.
 */
open class CustomConfig(adItem: AdItem) : AdItemConfig(adItem) {
    override fun platformName(): String? = "tencent"
}
