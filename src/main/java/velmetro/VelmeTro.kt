/*
 * Lets web content request reward ads through a JsBridge by exposing "preloadReward" and
 * "loadReward" handlers. Each handler checks spaceId when it is called, starts the request through
 * AdManager and returns success at once. Its listener later reports the outcome as events
 * dispatched back over the same bridge. Both kinds of events carry a spaceId payload built by the
 * owning VelmeTro's buildSuccess or buildFailure.
 */
package velmetro

import ad.util.NumberParser
import advert.AdManager
import advert.BaseCallback
import androidx.annotation.RestrictTo
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import com.alibaba.fastjson.JSONObject
import jsbridge.JsBridge
import util.ErrorLogger

@RestrictTo(RestrictTo.Scope.LIBRARY)
class VelmeTro {

    private fun registerLoadReward(c: JsBridge) {
        c.addHandler("loadReward", LoadRewardHandler(this, c))
    }

    private fun registerPreloadReward(c: JsBridge) {
        c.addHandler("preloadReward", PreloadHandler(this, c))
    }

    fun register(c: JsBridge?) {
        // A null bridge registers nothing and reports nothing.
        if (c != null) {
            registerPreloadReward(c)
            registerLoadReward(c)
        }
    }

    /**
     * Emits onLoadSuccess when the ad loads, onClosed when it is dismissed and onLoadFail on
     * error. Leaving the app produces no event.
     */
    private class LoadRewardHandler(private val velmeTro: VelmeTro, private val jsBridge: JsBridge) :
        JsBridge.JsHandler {

        private class LoadRewardListener(private val handler: LoadRewardHandler, private val spaceId: Int) :
            BaseCallback {

            override fun onAdDismiss() {
                val jsResult = handler.velmeTro.buildSuccess(spaceId)
                handler.jsBridge.dispatch("onClosed", jsResult)
            }

            override fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>) {
                val jsResult = handler.velmeTro.buildSuccess(spaceId)
                handler.jsBridge.dispatch("onLoadSuccess", jsResult)
            }

            override fun onLeaveApp() {
            }

            override fun onReceiveError(error: Throwable?) {
                val jsResult = handler.velmeTro.buildFailure(spaceId, error)
                handler.jsBridge.dispatch("onLoadFail", jsResult)
            }
        }

        override fun call(params: MutableMap<String, String>): String {
            // A missing key passes null. Any input that ends up at the default 0, or any negative
            // number, is rejected with failure("bad spaceId", -1) before AdManager is touched.
            val spaceId = NumberParser.instance.parseIntOrDefault(params["spaceId"], 0)
            if (spaceId <= 0) {
                return JsBridge.failure("bad spaceId", -1)
            }
            val manager = AdManager.getInstance()
            // Loading a reward ad needs the current activity, whereas preloading doesn't take one.
            val activity = CallalinConfig.getCurrentActivity()
            val options = AdOptions.Builder(spaceId).build()
            manager.loadRewardAd(activity, options, LoadRewardListener(this, spaceId))
            // "true" only means that the request was started. The actual outcome arrives later
            // through the listener's events.
            return JsBridge.success("true")
        }
    }

    /**
     * Reports only onPreloadSuccess and onPreloadFail. Dismissal and leaving the app are ignored
     * because nothing is shown.
     */
    private class PreloadHandler(private val velmeTro: VelmeTro, private val jsBridge: JsBridge) :
        JsBridge.JsHandler {

        private class PreloadListener(private val handler: PreloadHandler, private val spaceId: Int) : BaseCallback {
            override fun onAdLoaded(adItemHandlers: MutableList<AdItemHandler>) {
                val jsResult = handler.velmeTro.buildSuccess(spaceId)
                handler.jsBridge.dispatch("onPreloadSuccess", jsResult)
            }

            override fun onReceiveError(error: Throwable?) {
                val jsResult = handler.velmeTro.buildFailure(spaceId, error)
                handler.jsBridge.dispatch("onPreloadFail", jsResult)
            }

            override fun onAdDismiss() {
            }

            override fun onLeaveApp() {
            }
        }

        override fun call(params: MutableMap<String, String>): String {
            val spaceId = NumberParser.instance.parseIntOrDefault(params["spaceId"], 0)
            if (spaceId <= 0) {
                return JsBridge.failure("bad spaceId", -1)
            }
            val manager = AdManager.getInstance()
            val options = AdOptions.Builder(spaceId).build()
            manager.preloadAd(options, PreloadListener(this, spaceId))
            return JsBridge.success("true")
        }
    }

    /**
     * The payload holds only spaceId, and the message is always "Success".
     */
    private fun buildSuccess(spaceId: Int): String {
        val map = linkedMapOf<String, Any?>()
        map["spaceId"] = spaceId
        return JsBridge.success(map, "Success")
    }

    /**
     * Builds the JSON by hand with data, success=false and message. AdListNotFoundException maps
     * to "AdListNotFound", any other throwable to its message, and a null throwable or a null
     * message to "Unknown error".
     */
    private fun buildFailure(spaceId: Int, t: Throwable?): String {
        val map = linkedMapOf<String, Any?>()
        map["spaceId"] = spaceId
        val msg = when (t) {
            is AdListNotFoundException -> "AdListNotFound"
            else -> t?.message ?: "Unknown error"
        }
        val json = JSONObject()
        // If filling the object throws, the error is logged and the partly filled object is still
        // serialized and returned.
        try {
            json["data"] = map
            json["success"] = false
            json["message"] = msg
        } catch (e: Throwable) {
            ErrorLogger.log("默认替换", e)
        }
        return json.toJSONString()
    }
}
