package advert.logic

import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.common.ReforgeType

/**
 * What reforging one item gave: the item to show (a third-party item is rebuilt from its
 * platform's ad) and whether it was handled, is to be removed or was left alone.
 */
class ReforgeResult(val item: AdItem, private val type: ReforgeType) {
    fun reforgeType(): ReforgeType = type
}
