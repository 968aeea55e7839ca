/*
 * Formats a Date as an ISO 8601 string through Joda-Time, either in a given time zone or in UTC
 * when the zone is left out.
 */
package util.core;

import java.util.Date;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class DateFormatter {

    /**
     * Uses UTC when bit 0 of the mask is set.
     */
    public static String toIso8601String$default(Date date, TimeZone timeZone, int i, Object obj) {
        // Bit 0 set means the caller left out the zone, so whatever timeZone holds is replaced by
        // UTC.
        if((i & 1) != 0) {
            timeZone = TimeZone.getTimeZone("UTC");
            Intrinsics.checkNotNullExpressionValue(timeZone, "TimeZone.getTimeZone(\"UTC\")");
        }

        return toIso8601String(date, timeZone);
    }

    @NotNull
    public static final String toIso8601String(@NotNull Date $this$toIso8601String, @NotNull TimeZone timeZone) {
        Intrinsics.checkNotNullParameter($this$toIso8601String,"$this$toIso8601String");
        Intrinsics.checkNotNullParameter(timeZone,"timeZone");
        // The Date's instant is unchanged; the zone only alters the printed local fields and
        // offset.
        String date = (new DateTime($this$toIso8601String, DateTimeZone.forTimeZone(timeZone))).toString();
        Intrinsics.checkNotNullExpressionValue(date,"DateTime(this, DateTimeZ\u2026one(timeZone)).toString()");
        return date;
    }
}
