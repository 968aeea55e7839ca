/*
 * Receives the result of a banner express ad load, keeps only the first ad, and reports to the
 * LoadCallback once that ad renders or fails to render. Load errors, an empty result and render
 * errors all go to onFailure, with the code as a string. Clicks and render success are also passed
 * to the optional BannerEventListener.
 */
package app.ad

import adcallback.LoadCallback
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class BannerAdListener(
    private val loadCallback: LoadCallback<BannerAdView>,
    private val listener: BannerEventListener?,
) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, message: String) {
        loadCallback.onFailure(RuntimeException("load fail,error:$message,code:$code"), code.toString())
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A null or empty list is reported as a failure with code "-1", since there is no ad to
        // render.
        if (ads == null || ads.size == 0) {
            loadCallback.onFailure(RuntimeException("error:loaded but data is null"), "-1")
            return
        }
        val ad = ads[0]
        // The interaction listener is attached before render() so that the render success or
        // failure callback is not missed.
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                listener?.onClick()
            }

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
                loadCallback.onFailure(RuntimeException("render fail,error:$message,code:$code"), code.toString())
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                val adView = ad.expressAdView
                loadCallback.onSuccess(BannerAdView(adView), NativeAdInfo(ad).build())
                listener?.onRenderSuccess()
            }
        })
        ad.render()
        if (ad.interactionType == 4) {
        }
    }
}
