package cache

/**
 * A cached value and when it was stored.
 */
class CacheEntry(val value: Any?, val time: Long) {
    class Factory {
        fun create(value: Any?): CacheEntry = CacheEntry(value, System.currentTimeMillis())
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
