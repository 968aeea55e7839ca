package advert.filter

import advert.AdManager
import cn.callalin.android.sdk.advert.bean.Ad

/**
 * Keeps every ad from showing while ads are turned off (AdManager.enabled), and an ad without a
 * space id.
 */
class DefaultAdFilter(private val ad: Ad) : AdFilter {
    override val isFiltered: Boolean
        get() = !AdManager.enabled || ad.id <= 0
}
