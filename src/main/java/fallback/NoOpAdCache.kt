package fallback

import adcache.AdCache
import cn.callalin.android.sdk.priv.data.db.entity.AdItemEntity

/**
 * The cache used when none is set: it stores nothing and finds nothing.
 */
class NoOpAdCache : AdCache {
    override fun findEntity(spaceId: Long, advertId: Int, key: String): AdItemEntity? = null
}
