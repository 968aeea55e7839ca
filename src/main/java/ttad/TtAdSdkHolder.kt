package ttad

import advert.AdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import java.util.concurrent.ConcurrentHashMap

/**
 * The ByteDance ad loaders by app id: the SDK is started for an app id on its first use.
 */
object TtAdSdkHolder {
    @JvmField
    val instance = this

    private val natives = ConcurrentHashMap<String, TTAdNative>()

    fun getAdNative(appId: String): TTAdNative? {
        if (appId.isBlank()) {
            return null
        }
        return natives.getOrPut(appId) {
            TTAdSdk.init(AdManager.context, appId)
            TTAdSdk.createAdNative(AdManager.context)
        }
    }

    operator fun get(appId: String): TTAdNative? = getAdNative(appId)
}
