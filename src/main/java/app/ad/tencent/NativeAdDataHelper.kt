/*
 * Copies a Tencent native 1.0 ad's title, description and image URL into a new ProxyData, and tags
 * it with the Tencent SDK's name and version and parser version 1.
 */
package app.ad.tencent

import advert.ProxyData
import com.qq.e.ads.nativ.NativeADDataRef
import sdkinfo.TencentSdkInfo

/**
 * Makes the ProxyData of a Tencent native 1.0 ad.
 */
class NativeAdDataHelper(private val ref: NativeADDataRef) {
    fun build(): ProxyData? {
        val data = ProxyData()
        data.setTitle(ref.title)
        data.setSubTitle(ref.desc)
        data.setImage(ref.imgUrl)
        data.setSdkName(TencentSdkInfo.getSdkName())
        data.setSdkVersion(TencentSdkInfo.getSdkVersion())
        data.setParserVersion("1")
        return data
    }
}
