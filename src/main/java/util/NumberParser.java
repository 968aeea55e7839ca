/*
 * Static parsers that trim the text and fall back instead of throwing. The OrNull forms return
 * null, and the others return the caller's default.
 */
package util;

/**
 * Parses numbers from text such as query parameters: null, empty or malformed text gives the
 * default (or null).
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static int parseInt(String text, int defaultValue) {
        Integer value = parseIntOrNull(text);
        return value == null ? defaultValue : value;
    }

    public static Integer parseIntOrNull(String text) {
        try {
            // Trimming lets " 42 " parse as 42. An empty string, "4.2" or a value past the int
            // range throws NumberFormatException, which becomes null.
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        Long value = parseLongOrNull(text);
        return value == null ? defaultValue : value;
    }

    public static Long parseLongOrNull(String text) {
        try {
            // "99999999999999999999" overflows a long and also gives null.
            return text == null ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static float parseFloat(String text, float defaultValue) {
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN" or "Infinity", which come
            // back as parsed values, not as the default.
            return text == null ? defaultValue : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
