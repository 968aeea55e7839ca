/*
 * Requests a single feed ad for an app and code id through the SDK holder, and reports the result
 * to the callback via FeedAdLoadListener.
 */
package advert.feed

import androidx.annotation.RestrictTo

import com.bytedance.sdk.openadsdk.AdSlot

import ttad.TtAdSdkHolder

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FeedAdLoader {

    /**
     * 请求信息流广告
     */
    fun loadFeedAd(appId: String,
                   codeId: String,
                   width: Int,
                   height: Int,
                   l: FeedAdLoadCallback) {
        val adNative = TtAdSdkHolder.instance.getAdNative(appId)
        val slot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setAdCount(1)
                .build()
        // If the holder returns no ad client for this appId, nothing is requested and the callback
        // never fires.
        adNative?.loadFeedAd(slot, FeedAdLoadListener(l))
    }

}
