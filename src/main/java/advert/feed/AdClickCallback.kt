package advert.feed

/**
 * Hears a click on a feed ad's creative; isDownload: the ad downloads an app.
 */
interface AdClickCallback {
    fun onCreativeClick(isDownload: Boolean)
}
