/*
 * Keeps one shared counter per long key behind a lock. acquire creates the counter on first use
 * and increments it, release decrements it.
 */
package ad.util

import android.util.LongSparseArray

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdReferenceCache {

    private val refs = LongSparseArray<RefCounter>()

    private fun findRef(key: Long) = refs.get(key)

    fun acquire(key: Long): RefCounter {
        return synchronized(refs) {
            if (findRef(key) == null) {
                refs.put(key, RefCounter())
            }
            findRef(key)!!.increment()
            findRef(key)!!
        }
    }

    fun release(key: Long) {
        synchronized(refs) {
            // An unknown key counts as 0, and a count at or below zero drops the entry, so the
            // next acquire starts again at 1.
            if ((findRef(key)?.decrement() ?: 0) <= 0) {
                refs.remove(key)
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    class RefCounter {
        var count = 0

        fun increment() = ++count
        fun decrement() = --count
    }
}
