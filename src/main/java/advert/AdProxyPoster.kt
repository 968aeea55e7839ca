/*
 * Builds one JSON body describing an ad's content and posts it to the ad server's proxy-content
 * endpoint through BaseApi's request methods. The host comes from SdkConfig's domain URL, and the
 * finished body is logged as a debug entry before it is sent.
 */
package advert

import androidx.annotation.RestrictTo
import md.BaseApi
import org.json.JSONObject
import app.logging.SdkConfig
import app.util.StringUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdProxyPoster : BaseApi() {

    override fun getApiHost(): String {
        return SdkConfig.INSTANCE.getDomainUrl()
    }

    override fun getSignKey(): String {
        return "SIGN_KEY_PLACEHOLDER"
    }

    /**
     * Does nothing when pd is null; the three ids are sent as strings, and the ad fields go under
     * a nested content object.
     */
    fun postAdContent(spaceId: Long, advertId: Long, resourceId: Long, pd: ProxyData?) {
        if (pd == null) {
            return
        }
        val totalJson = JSONObject()
        val content = JSONObject()
        totalJson.put("content", content)
        totalJson.put("spaceId", spaceId.toString())
        totalJson.put("advertId", advertId.toString())
        totalJson.put("resourceId", resourceId.toString())
        content.put("image", pd.imageAlt)
        content.put("title", pd.titleAlt)
        content.put("subTitle", pd.subTitleAlt)
        // An ad with a non-empty package name is treated as an app download, so its clickUrl is
        // the apk URL; any other ad clicks through to its plain URL.
        if (StringUtils.isNotEmpty(pd.packageNameAlt)) {
            content.put("clickUrl", pd.apkUrlAlt)
            content.put("packageName", pd.packageNameAlt)
            content.put("apkUrl", pd.apkUrlAlt)
            content.put("appName", pd.appNameAlt)
        } else {
            content.put("clickUrl", pd.urlAlt)
        }
        content.put("videoUrl", pd.videoUrlAlt)
        content.put("videoImage", pd.videoImageAlt)
        content.put("rewardFinalPage", pd.rewardFinalPageAlt)
        content.put("sdkVersion", pd.sdkVersionAlt)
        content.put("sdkName", pd.sdkNameAlt)
        // A deny word, when present, also sets the content's flag to deny.
        if (pd.denyWordAlt != null) {
            content.put("flag", "deny")
            content.put("denyWord", pd.denyWordAlt)
        }
        content.put("key", pd.keyAlt)
        content.put("deepLinkUrl", pd.deepLinkUrlAlt)
        content.put("deepLinkFallbackUrl", pd.deepLinkFallbackUrlAlt)
        content.put("rawJson", pd.rawJsonAlt)
        content.put("pv", pd.parserVersionAlt)
        val json = totalJson.toString()
        SdkConfig.INSTANCE.log(json, "post-proxy-" + pd.sdkNameAlt, null, true)
        httpPost("/api/open/v3/advert-sdk/proxy-sdk-content.htm", json.toByteArray())
    }

}
