package app.advert.third

import ads.tencent.nativeunified.NativeAdCallback
import ads.tencent.nativeunified.NativeAdWrapper
import ads.tencent.nativeunified.TencentNativeLoader
import advert.param.AdRequestExtras
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import adapter.BaseAdAdapter
import app.ad.third.ThirdAdViewListener
import thirddata.AdDataSource
import thirdconfig.ThirdItemConfig
import thirdload.LoadCallback

/**
 * Loads the Tencent native 2.0 ad of a proxy item; its exposure and clicks are counted on the
 * item and told to the listener. The loaded ad is bound into the item's view by ThirdPartyRenderer
 * through its ThirdPartyViewHolder.
 */
class ThirdPartyDataLoader : BaseAdAdapter<NativeAdWrapper, ThirdItemConfig, AdEventListener>() {
    override fun createViewListener(data: AdDataSource<NativeAdWrapper>): ThirdAdViewListener = ThirdPartyViewHolder(data)

    override fun load(adOptions: AdOptions, ad: Ad, adItem: AdItem, config: ThirdItemConfig, listener: AdEventListener?,
                      loadCallback: LoadCallback<NativeAdWrapper>, params: AdRequestExtras?) {
        val handler = AdItemHandler(ad, adItem, adOptions)
        TencentNativeLoader().loadAd(config.getAppId()!!, config.getPositionId()!!, object : NativeAdCallback {
            override fun onLoaded(wrapper: NativeAdWrapper) = loadCallback.onLoaded(wrapper, wrapper.adConfig)

            override fun onError(throwable: Throwable, code: String?) = loadCallback.onError(throwable, code)

            override fun onAdExposed() {
                handler.fireViewStatistic()
                listener?.onADExposed()
            }

            override fun onClicked() {
                handler.fireClickStatistic()
                listener?.onADClicked()
            }
        })
    }
}
