package thirdconfig

import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * A config of a Tencent (GDT) native item.
 */
open class ThirdItemConfig(adItem: AdItem) : AdItemConfig(adItem) {
    override fun platformName(): String? = "tencent"
}
