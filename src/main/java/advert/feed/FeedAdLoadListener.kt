/*
 * Adapts the SDK feed-load callback to FeedAdLoadCallback; an SDK error becomes a RuntimeException
 * carrying the code, which is also passed on as text.
 */
package advert.feed

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

internal class FeedAdLoadListener(
    private val callback: FeedAdLoadCallback
) : TTAdNative.FeedAdListener {

    override fun onError(code: Int, message: String) {
        callback.onFailed(RuntimeException("code:$code,message:$message"), code.toString())
    }

    override fun onFeedAdLoad(list: List<TTFeedAd>?) {
        when {
            // Only the first ad is used; a null or empty list fails with no code.
            !list.isNullOrEmpty() -> callback.onLoaded(FeedAdWrapper(list[0]))
            else -> callback.onFailed(RuntimeException("Bad data"), null)
        }
    }
}
