/*
 * Asks the ad SDK instance registered for the item's app id for one interaction express ad with
 * the item's code id, then renders it. Only a successful render reports the ad as loaded, wrapped
 * with its rendered view and the activity. A missing activity or SDK instance, a load error, an
 * empty list and a render failure each go to loadCallback.onError, with the SDK's numeric code as
 * text where one exists. After rendering, show and click events go to the optional listener.
 */
package advert.toutiao

import advert.param.AdRequestExtras
import android.app.Activity
import android.view.View
import app.ttad.AdInteractionListener
import app.ttad.TTNativeAdWrapper
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import thirdload.LoadCallback
import ttad.TtAdSdkHolder

/**
 * Loads and renders the ByteDance interstitial (dialog) express ad of an item for the activity in
 * front; its shows and clicks go to the listener.
 */
class ToutiaoDialogLoader : ThirdLoader<TTNativeAdWrapper, ToutiaoConfig, AdInteractionListener>() {
    override fun load(adOptions: AdOptions, ad: Ad, adItem: AdItem, config: ToutiaoConfig, listener: AdInteractionListener?,
                      loadCallback: LoadCallback<TTNativeAdWrapper>, params: AdRequestExtras?) {
        // The request's context is used only if it is an Activity; otherwise the current activity
        // is taken, and that may be null.
        val activity = (params?.context as? Activity) ?: CallalinConfig.getCurrentActivity()
        val adNative = TtAdSdkHolder[config.appId ?: ""]
        if (activity == null || adNative == null) {
            loadCallback.onError(RuntimeException("toutiao dialog: no activity or sdk"), null)
            return
        }
        // Asks for a single ad that can take deep links, with an accepted express view size of 300
        // by 450.
        val slot = AdSlot.Builder()
                .setCodeId(config.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300f, 450f)
                .build()
        adNative.loadInteractionExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                loadCallback.onError(RuntimeException(message), code.toString())
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                val express = ads.firstOrNull()
                if (express == null) {
                    loadCallback.onError(RuntimeException("toutiao dialog: empty list"), null)
                    return
                }
                // The listener is set before render() so that the render outcome reaches it; a
                // loaded ad can still end in onError here if rendering fails.
                express.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        listener?.onAdClicked()
                    }

                    override fun onAdShow(view: View, type: Int) {
                        listener?.onAdShow()
                    }

                    override fun onRenderFail(view: View, message: String, code: Int) {
                        loadCallback.onError(RuntimeException(message), code.toString())
                    }

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        // The loaded callback gets the wrapper together with the tracker the
                        // wrapper provides.
                        val wrapper = TTNativeAdWrapper(express, view, activity)
                        loadCallback.onLoaded(wrapper, wrapper.tracker)
                    }
                })
                // Rendering ends in onRenderSuccess or onRenderFail above, so the load finishes
                // only then.
                express.render()
            }
        })
    }
}
