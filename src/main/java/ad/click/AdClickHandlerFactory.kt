package ad.click

/**
 * Picks the click handler of an item by its type: a proxy (third-party) item handles its own
 * clicks through its platform, every other item is routed by UrlClickHandler (scheme route, then
 * deep links, then the ad web page).
 */
class AdClickHandlerFactory : ClickHandlerFactory {
    private val urlHandler by lazy { UrlClickHandler() }

    override fun getHandler(customType: String?): ClickHandler? =
            if (customType == PROXY_TYPE) null else urlHandler

    companion object {
        const val PROXY_TYPE = "proxy-sdk"

        @JvmField
        val instance = AdClickHandlerFactory()
    }
}
