package advert.logic

import advert.param.AdRequestExtras
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * Turns a proxy item into the third-party ad it stands for.
 */
interface Reforger {
    fun reforge(param: AdRequestExtras, ad: Ad, adItem: AdItem): ReforgeResult
}
