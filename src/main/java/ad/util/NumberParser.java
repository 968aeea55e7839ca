/*
 * Parses numbers from text, returning the caller's default for null, empty or unparseable input
 * instead of throwing.
 */
package ad.util;

import androidx.annotation.RestrictTo;

import app.util.StringUtils;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NumberParser {

    public static final NumberParser instance = new NumberParser();

    public final int parseIntOrDefault(@Nullable String text, int defaultValue) {
        if (StringUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            // The text is not trimmed here, so " 42" returns the default.
            return Integer.parseInt(text);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    public final long parseLongOrDefault(@Nullable String text, long defaultValue) {
        if (text == null || StringUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            // Unlike the int version, the text is trimmed first, so " 42 " gives 42; a value
            // beyond the long range gives the default.
            return Long.parseLong(StringsKt.trim((CharSequence) text).toString());
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }
}
