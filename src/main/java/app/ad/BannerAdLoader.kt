/*
 * Builds a one-ad banner request for a slot and hands it to the ad SDK instance kept for the app
 * id, with BannerAdListener turning the result into LoadCallback calls.
 */
package app.ad

import adcallback.LoadCallback
import ttad.TtAdSdkHolder
import com.bytedance.sdk.openadsdk.AdSlot
import util.DensityUtils

class BannerAdLoader {

    fun loadBannerAd(
        appId: String,
        slotId: String,
        width: Int,
        height: Int,
        loadCallback: LoadCallback<BannerAdView>,
        listener: BannerEventListener?,
    ) {
        val adSlot = AdSlot.Builder()
            .setCodeId(slotId)
            .setSupportDeepLink(true)
            .setNativeAdType(1)
            .setAdCount(1)
            .setExpressViewAcceptedSize(
                DensityUtils.dp2px(width.toFloat()).toFloat(),
                DensityUtils.dp2px(height.toFloat()).toFloat()
            )
            .setImageAcceptedSize(width, height)
            .build()

        // The !! throws NullPointerException when TtAdSdkHolder has no entry for appId.
        val ttAdNative = TtAdSdkHolder[appId]!!
        ttAdNative.loadBannerExpressAd(adSlot, BannerAdListener(loadCallback, listener))
    }
}
