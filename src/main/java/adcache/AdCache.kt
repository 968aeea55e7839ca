package adcache

import cn.callalin.android.sdk.priv.data.db.entity.AdItemEntity

/**
 * Stored state of ad items (last click and view) by space, advert and key.
 */
interface AdCache {
    fun findEntity(spaceId: Long, advertId: Int, key: String): AdItemEntity?
}
