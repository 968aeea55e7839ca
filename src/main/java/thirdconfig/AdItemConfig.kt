package thirdconfig

import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * A third-party config of any platform.
 */
open class AdItemConfig(adItem: AdItem) : ThirdConfig(adItem)
