package advert.priority

import cn.callalin.android.sdk.advert.bean.AdItem
import com.alibaba.fastjson.JSON

/**
 * The priority extra of an item: the base price ad it backs up. Read from the item's extra JSON
 * ({"basePriceId": id}); items without one have none.
 */
class PriorityExtras(val basePriceId: Long) {
    companion object {
        @JvmStatic
        fun extraOf(item: AdItem): PriorityExtras? {
            val extra = item.extra
            if (extra.isNullOrBlank()) {
                return null
            }
            return try {
                val id = JSON.parseObject(extra).getLong("basePriceId") ?: return null
                PriorityExtras(id)
            } catch (e: Exception) {
                null
            }
        }
    }
}
