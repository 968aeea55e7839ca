package advert.feed

/**
 * The answer of a feed ad load.
 */
interface FeedAdLoadCallback {
    fun onLoaded(wrapper: FeedAdWrapper)

    fun onFailed(throwable: Throwable, code: String?)
}
