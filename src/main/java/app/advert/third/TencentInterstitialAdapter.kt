/*
 * Loads a native ad for an interstitial slot through TencentNativeLoader and connects its
 * callbacks to the SDK. The load result goes to the LoadCallback. Clicks and exposures first
 * record statistics on an AdItemHandler and then reach the optional AdEventListener.
 * createViewListener wraps the loaded data for display.
 */
package app.advert.third

import ads.tencent.nativeunified.NativeAdCallback
import ads.tencent.nativeunified.NativeAdWrapper
import ads.tencent.nativeunified.TencentNativeLoader
import adapter.BaseAdAdapter
import adconfig.TencentAdConfig
import thirddata.AdDataSource
import thirdload.LoadCallback
import advert.param.AdRequestExtras
import androidx.annotation.RestrictTo
import app.ad.third.ThirdAdViewListener
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

@RestrictTo(RestrictTo.Scope.LIBRARY)
class TencentInterstitialAdapter : BaseAdAdapter<NativeAdWrapper, TencentAdConfig, AdEventListener>() {

    override fun load(
        adOptions: AdOptions,
        ad: Ad,
        adItem: AdItem,
        config: TencentAdConfig,
        listener: AdEventListener?,
        loadCallback: LoadCallback<NativeAdWrapper>,
        extras: AdRequestExtras?
    ) {
        // The handler binds ad, item and options so that later click and exposure events report
        // statistics for this exact item.
        val handler = AdItemHandler(ad, adItem, adOptions)
        val loader = TencentNativeLoader()
        // config.appId and config.posId must be non-null, because a null value throws here before
        // any request starts.
        loader.loadAd(
            config.appId!!,
            config.posId!!,
            TencentLoadListener(loadCallback, handler, listener)
        )
    }

    override fun createViewListener(data: AdDataSource<NativeAdWrapper>): ThirdAdViewListener {
        return ThirdPartyViewHolder(data)
    }

    class TencentLoadListener(
        // region 参数
        private val loadCallback: LoadCallback<NativeAdWrapper>,
        private val handler: AdItemHandler,
        private val listener: AdEventListener?
        // endregion
    ) : NativeAdCallback {
        override fun onError(ex: Throwable, s: String?) {
            loadCallback.onError(ex, s)
        }

        override fun onClicked() {
            // Statistics are recorded before the listener is notified, so they are still sent when
            // no listener was given.
            handler.fireClickStatistic()
            listener?.onADClicked()
        }

        override fun onAdExposed() {
            handler.fireViewStatistic()
            listener?.onADExposed()
        }

        override fun onLoaded(data: NativeAdWrapper) {
            // The wrapper's own adConfig is passed along with the data as the second argument.
            loadCallback.onLoaded(data, data.adConfig)
        }
    }
}
