package app.http.request

import com.github.kittinunf.fuel.core.Encoding
import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.RequestFactory

/**
 * Builds the request from the members below; implementers only supply values and keep the default
 * request.
 */
interface HttpRequest : RequestFactory.RequestConvertible {
    /**
     * Request Method
     */
    val method: Method

    /**
     * Request Path, Not contains the base endpoint, for example: `/path/to/request`
     */
    val path: String

    /**
     * The base endpoint
     */
    fun getBaseUrl(): String

    /**
     * The http header
     */
    val headers: Map<String, Collection<String>>?

    /**
     * The http body text, the body only support String type, just select one:
     * bodyText or bodyBytes
     */
    fun getBodyText(): String?

    /**
     * The http body bytes, the body only support ByteArray type, just select one:
     * bodyText or bodyBytes
     */
    fun getBodyBytes(): ByteArray?

    /**
     * The http parameters list
     */
    val params: List<Pair<String, Any>>?

    override val request: Request get() {
        val baseUrl = getBaseUrl()
        val method = this.method
        val path = this.path
        val params = this.params
        var httpRequest = Encoding(method, path, baseUrl, params).request

        // the text body wins; the bytes are only used when there is no text
        val bodyText = getBodyText()
        // Bytes are attached only when there is no text, or when attaching the text returns null.
        if (bodyText == null || httpRequest.body(bodyText) == null) {
            val bodyBytes = getBodyBytes()
            bodyBytes?.let {
                httpRequest.body(it)
            }
        }

        val headers = this.headers
        // A null headers value is passed on as an empty map.
        return httpRequest.header(headers ?: mapOf())
    }
}
