/*
 * Wraps a URL string as a parsed Uri and reads query parameters from it, yielding null or a
 * caller-supplied default when parsing fails or a key is absent.
 */
package ad.util

import android.net.Uri
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class UriParams(url: String) {

    var uri: Uri? = null

    init {
        try {
            uri = Uri.parse(url)
        } catch (th: Throwable) {
        }
    }

    companion object {
        fun create(s: String): UriParams {
            return UriParams(s)
        }
    }

    fun getQueryParam(key: String): String? {
        return uri?.getQueryParameter(key)
    }

    fun getIntParam(key: String, defaultValue: Int): Int {
        val value = getQueryParam(key)
        // A missing key gives null, which parseInt rejects, so both ?n=abc and no n at all return
        // defaultValue.
        return try {
            Integer.parseInt(value)
        } catch (th: Throwable) {
            defaultValue
        }
    }
}
