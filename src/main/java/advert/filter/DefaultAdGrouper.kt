package advert.filter

import advert.param.GroupParams
import cn.callalin.android.sdk.advert.bean.AdItem
import kotlin.math.abs

/**
 * Drops expired items, items the caller's filter rejects and image items whose aspect ratio is
 * too far from the view's; fills each item's image list and orders the items by display order.
 */
class DefaultAdGrouper(private val params: GroupParams) : AdGrouper {
    override fun group() {
        val now = System.currentTimeMillis()
        val ad = params.ad
        ad.list = ad.list.filter { item ->
            !(item.expiredTime in 1 until now) &&
                    params.itemFilter?.isFiltered(item) != true &&
                    ratioFits(item)
        }.sortedBy { it.displayOrder }
        ad.list.forEach { item ->
            item.adItemLogicModel.allImagesNoAvatar = item.content?.images?.filter { it.image != null } ?: emptyList()
        }
    }

    private fun ratioFits(item: AdItem): Boolean {
        if (params.aspectRatio <= 0f || params.maxAspectRatioDif <= 0f) {
            return true
        }
        val image = item.content?.images?.firstOrNull() ?: return true
        if (image.width <= 0 || image.height <= 0) {
            return true
        }
        return abs(image.width.toFloat() / image.height - params.aspectRatio) <= params.maxAspectRatioDif
    }
}
