/*
 * Calls ExpiryReminder directly, with times built from the current clock. daysUntil is checked at
 * a day and a half ahead and half a day behind. The reminded mark is set for one code and course,
 * then read back with a different course and a different code.
 */
package course


import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import reminder.ExpiryReminder

/** The course expiry reminder: days left, and one reminder per course and code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class ExpiryReminderTest {
    private val day = 24L * 60 * 60 * 1000

    @Test
    fun daysLeftCountAStartedDayAndTheReminderComesOncePerCourse() {
        val now = System.currentTimeMillis()
        // 1.5 days ahead gives 2, not 1.
        assertEquals(2, ExpiryReminder.daysUntil(now + day + day / 2))
        assertTrue(ExpiryReminder.daysUntil(now - day / 2) <= 0)

        assertFalse(ExpiryReminder.isReminded(2, 801L))
        ExpiryReminder.markReminded(2, 801L, now)
        assertTrue(ExpiryReminder.isReminded(2, 801L))
        // The mark belongs to the code and the id together: changing either one reads as not
        // reminded.
        assertFalse(ExpiryReminder.isReminded(2, 802L))
        assertFalse(ExpiryReminder.isReminded(3, 801L))
    }
}
