package advert.param

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad

/**
 * What grouping works with: the ad, the view's aspect ratio and the largest allowed difference of
 * an item's image from it, and the caller's item filter.
 */
class GroupParams(
        val ad: Ad,
        val aspectRatio: Float,
        val maxAspectRatioDif: Float,
        val itemFilter: AdOptions.AdItemFilter?,
)
