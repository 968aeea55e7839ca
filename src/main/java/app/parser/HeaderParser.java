package app.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.cache.CacheStore;

/**
 * Reads the caching rules of a response from its headers.
 */
public final class HeaderParser {

    private static final String RFC1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private HeaderParser() {
    }

    /**
     * Builds a cache entry for the response, or null when Cache-Control forbids storing it
     * (no-cache, no-store). Freshness comes from Cache-Control max-age, else from Expires minus
     * Date; without either the entry is stale at once and only its validators are useful.
     */
    public static CacheStore.Entry parseCacheHeaders(Map<String, List<String>> headers, byte[] data) {
        long now = System.currentTimeMillis();
        long serverDate = parseDate(header(headers, "Date"));
        long serverExpires = parseDate(header(headers, "Expires"));
        long maxAge = 0;
        boolean hasCacheControl = false;

        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                        // an unreadable max-age leaves the entry stale
                    }
                }
            }
        }

        long expires = 0;
        if (hasCacheControl) {
            expires = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            expires = now + (serverExpires - serverDate);
        }

        CacheStore.Entry entry = new CacheStore.Entry();
        entry.data = data;
        entry.responseHeaders = headers;
        entry.etag = header(headers, "ETag");
        entry.lastModified = header(headers, "Last-Modified");
        entry.ttl = expires;
        return entry;
    }

    /** The first value of the named header, matching the name case-insensitively. */
    public static String header(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    private static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(RFC1123, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
