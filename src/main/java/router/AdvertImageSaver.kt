package router

/**
 * The app's url router under the name its callers use: register a handler for a url, handle a
 * url (start its handler), check whether a url has one, open a url (its handler, else a web url in
 * the app's H5 page). Backed by SchemeRegistry.
 */
object AdvertImageSaver {
    @JvmStatic
    fun register(url: String, handler: SchemeRegistry.SchemeHandler) = SchemeRegistry.register(url, handler)

    @JvmStatic
    fun handle(url: String?, checkOnly: Boolean): Boolean = SchemeRegistry.handle(url, checkOnly)

    @JvmStatic
    fun check(url: String?, checkOnly: Boolean): Boolean = SchemeRegistry.handle(url, checkOnly)

    @JvmStatic
    fun open(url: String?): Boolean = SchemeRegistry.open(url)

    @JvmStatic
    fun openUrl(url: String?): Boolean = SchemeRegistry.open(url)

    @JvmStatic
    fun navigate(url: String?): Boolean = SchemeRegistry.open(url)

    /** Whether a handler is registered for the url (nothing is started). */
    @JvmStatic
    fun isValidUrl(url: String?): Boolean = SchemeRegistry.handle(url, true)

    @JvmStatic
    fun save(url: String?): Boolean = SchemeRegistry.open(url)

    @JvmStatic
    fun linkTo(url: String?): Boolean = SchemeRegistry.open(url)
}
