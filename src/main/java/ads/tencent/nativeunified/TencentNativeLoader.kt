/*
 * Creates a NativeUnifiedAD for the position and asks for one ad. The first ad returned gets an
 * event listener forwarding exposure and clicks to the callback, then is wrapped with the config
 * NativeAdMapper builds. An empty list or a no-ad answer becomes an error.
 */
package ads.tencent.nativeunified

import advert.AdManager
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

/**
 * Loads one Tencent native 2.0 ad of a position and wraps it with the ProxyData its mapper makes;
 * the ad's exposure and clicks are passed to the callback.
 */
class TencentNativeLoader {
    fun loadAd(appId: String, posId: String, callback: NativeAdCallback) {
        NativeUnifiedAD(AdManager.context, appId, posId, object : NativeADUnifiedListener {
            override fun onADLoaded(list: List<NativeUnifiedADData>) {
                val data = list.firstOrNull()
                // An empty list is reported as an error with no code.
                if (data == null) {
                    callback.onError(RuntimeException("tencent 2.0: empty ad list"), null)
                    return
                }
                data.setNativeAdEventListener(object : NativeADEventListener {
                    override fun onADExposed() = callback.onAdExposed()

                    override fun onADClicked() = callback.onClicked()

                    override fun onADError(error: AdError) {
                    }

                    override fun onADStatusChanged() {
                    }
                })
                callback.onLoaded(NativeAdWrapper(data, NativeAdMapper(data).adConfig))
            }

            override fun onNoAD(error: AdError) {
                // The SDK's numeric error code is passed on as a string.
                callback.onError(RuntimeException(error.errorMsg), error.errorCode.toString())
            }
        }).loadData(1)
    }
}
