package app.ad

import advert.ProxyData
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import reflection.ReflectionUtils
import ttad.TtAdConverter

/**
 * What a ByteDance express ad is: its interaction type and its content as ProxyData.
 */
class NativeAdInfo(private val ad: TTNativeExpressAd) {
    var interactionType: Int = 0
        private set
    var proxyData: ProxyData? = null
        private set

    fun build(): NativeAdInfo {
        interactionType = ad.interactionType
        proxyData = try {
            TtAdConverter(ReflectionUtils.getFieldValue(ad, "c")).convert()
        } catch (e: Exception) {
            null
        }
        return this
    }
}
