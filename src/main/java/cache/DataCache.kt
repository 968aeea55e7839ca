package cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Values handed from one part of the ad runtime to another by key (a loaded third-party ad to
 * the view that shows it).
 */
class DataCache {
    private val entries = ConcurrentHashMap<String, CacheEntry>()

    fun put(key: String, entry: CacheEntry) {
        entries[key] = entry
    }

    operator fun get(key: String): CacheEntry? = entries[key]

    fun remove(key: String): CacheEntry? = entries.remove(key)

    companion object {
        @JvmField
        val instance = DataCache()
    }
}
