/*
 * Fetches one ad space's item list from the SDK's configured domain, maps the JSON onto AdResponse
 * and wraps it in an AdLoadResult marked as coming from the network. An ApiException, a null
 * parse, an unsuccessful answer or an answer without data all become AdListNotFoundException.
 */
package advert.build

import ad.util.JsonUtil
import advert.load.AdLoadResult
import advert.param.AdRequestExtras
import app.ad.util.AdItemUtils
import app.logging.SdkConfig
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import cn.callalin.android.sdk.priv.data.json.AdResponse
import cn.callalin.android.core.api.exception.ApiException
import md.BaseApi

/**
 * Asks the ad server for the items of an ad space. With ignoreProxyAd set, proxy (third-party)
 * items are left out.
 */
class AdServerApi : BaseApi() {
    override fun getApiHost(): String = SdkConfig.INSTANCE.getDomainUrl()

    override fun getSignKey(): String? = null

    fun load(params: AdRequestExtras): AdLoadResult {
        val options = params.config()
        val json = try {
            // The space id is the only query parameter; the JSON object is turned back into text
            // so JsonUtil can map it onto AdResponse.
            httpGet(AD_PATH + "?adId=" + options.adId).jsonObject.toJSONString()
        } catch (e: ApiException) {
            throw AdListNotFoundException(e.message ?: "bad ad answer")
        }
        val response = JsonUtil.instance.fromJson(json, AdResponse::class.java)
        if (response == null || !response.isSuccess) {
            throw AdListNotFoundException(response?.message ?: "bad ad answer")
        }
        val ad = response.data ?: throw AdListNotFoundException("no ad for space " + options.adId)
        if (options.isIgnoreProxyAd) {
            // The filtered list replaces the response's own list, so the AdLoadResult built below
            // holds it; for example, 3 items with 1 proxy leave 2.
            ad.list = ad.list.filter { !AdItemUtils.isProxyAd(it) }
        }
        // This constructor leaves the cache and check times at 0.
        return AdLoadResult(true, response)
    }

    companion object {
        const val AD_PATH = "/api/open/v3/advert-sdk/ad-list.htm"
    }
}
