package reminder

import app.common.PreferenceStore
import kotlin.math.ceil

/**
 * Days left before an expiry time, and a once-only reminder per (code, id): the time of the
 * reminder is kept in the app's preferences under the code and the id.
 */
object ExpiryReminder {
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    /** Whole days left, a started day counting as one (36 hours left gives 2); 0 or less once expired. */
    @JvmStatic
    fun daysUntil(expiryTime: Long): Int = ceil((expiryTime - System.currentTimeMillis()).toDouble() / DAY_MILLIS).toInt()

    @JvmStatic
    fun isReminded(code: Int, id: Long): Boolean = PreferenceStore.getLong(key(code, id), 0L) > 0L

    @JvmStatic
    fun markReminded(code: Int, id: Long, time: Long) = PreferenceStore.putLong(key(code, id), time)

    /** The same as daysUntil, under the name the e-book check uses. */
    @JvmStatic
    fun getRemainingDays(expiryTime: Long): Int = daysUntil(expiryTime)

    /** The same as markReminded, under the name the e-book check uses. */
    @JvmStatic
    fun saveRemindTime(code: Int, id: Long, time: Long) = markReminded(code, id, time)

    private fun key(code: Int, id: Long) = "expiry_reminded_${code}_$id"
}
