package app.ext2

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shared date format of the app.
 *
 */
object DateFormats {
    const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance from
     * DATE_FORMAT.get().
     */
    @JvmField
    var DATE_FORMAT: ThreadLocal<DateFormat> = DateFormatThreadLocal()

    /**
     * Thread safe date format helper
     */
    private class DateFormatThreadLocal : ThreadLocal<DateFormat>() {
        override fun initialValue(): DateFormat {
            // Locale.US keeps digits and output independent of the device locale.
            return SimpleDateFormat(DATE_PATTERN, Locale.US)
        }
    }
}
