/*
 * Adapts NativeAdLoader to the ThirdLoader contract. The item's config supplies the app and
 * position ids. The result goes to loadCallback with the data's proxyData, or as the error with
 * its code.
 */
package ads.tencent.custom10

import advert.param.AdRequestExtras
import app.ad.tencent.AdLoadCallback
import app.ad.tencent.NativeAdLoader
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader
import cn.callalin.android.sdk.priv.tencent.custom10.TencentCustom10AdData
import customconfig.CustomConfig
import thirdload.LoadCallback

/**
 * Loads the Tencent native 1.0 ad of a custom item through NativeAdLoader.
 */
class TencentCustom10Loader2 : ThirdLoader<TencentCustom10AdData, CustomConfig, Void>() {
    override fun load(adOptions: AdOptions, ad: Ad, adItem: AdItem, config: CustomConfig, listener: Void?,
                      loadCallback: LoadCallback<TencentCustom10AdData>, params: AdRequestExtras?) {
        // Both ids are asserted non-null, so a config without them throws NullPointerException
        // before any request is made.
        NativeAdLoader().loadAd(config.appId!!, config.positionId!!, object : AdLoadCallback {
            override fun onLoaded(data: TencentCustom10AdData) = loadCallback.onLoaded(data, data.proxyData)

            override fun onLoadFailed(throwable: Throwable, code: String?) = loadCallback.onError(throwable, code)
        })
    }
}
