package app.text;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Shared regular expressions.
 */
public final class RegexPatterns {

    /** A web address, as the platform recognises one. */
    public static final Pattern PATTERN_URL = Patterns.WEB_URL;

    private RegexPatterns() {
    }
}
