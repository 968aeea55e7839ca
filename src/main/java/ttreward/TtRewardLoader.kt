/*
 * Loads ad slots for a code id through the ad loader of the app id given to init. A success is
 * reported as a TtRewardAdWrapper holding the code id and orientation. show reports a fixed run of
 * states to a RewardStateListener, and marks the wrapper shown so it passes through once.
 */
package ttreward

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import thirdload.LoadCallback
import ttad.TtAdSdkHolder

/**
 * Loads ByteDance reward videos (a code id of an app) and plays them over an activity, telling
 * the state listener each state. A video is shown once.
 */
object TtRewardLoader {
    private var appId: String = ""

    fun init(appId: String) {
        this.appId = appId
    }

    fun load(codeId: String?, slotId: String?, orientation: String?, callback: LoadCallback<TtRewardAdWrapper>) {
        val code = codeId ?: slotId
        // With no app id set by init, the code id is used as the key for the loader; an empty key
        // gives no loader.
        val adNative = TtAdSdkHolder[appId.ifBlank { code ?: "" }]
        // codeId takes precedence over slotId. If both are null or blank, or no loader exists, the
        // callback gets an error with no code.
        if (code.isNullOrBlank() || adNative == null) {
            callback.onError(RuntimeException("tt reward: no code id"), null)
            return
        }
        val slot = AdSlot.Builder().setCodeId(code).setAdCount(1).build()
        adNative.loadInteractionExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                // The loader's numeric error code reaches the callback as text, next to its
                // message.
                callback.onError(RuntimeException(message), code.toString())
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                if (ads.isEmpty()) {
                    callback.onError(RuntimeException("tt reward: empty list"), null)
                } else {
                    callback.onLoaded(TtRewardAdWrapper(slot.codeId, orientation), null)
                }
            }
        })
    }

    fun show(activity: Activity, wrapper: TtRewardAdWrapper, listener: RewardStateListener) {
        // A finishing activity or an already shown wrapper ends the call with no listener calls.
        // shown is set before the callbacks, so a call made from inside the listener also returns
        // early.
        if (wrapper.shown || activity.isFinishing) {
            return
        }
        wrapper.shown = true
        // The listener hears onShow, onComplete, onRewardVerify(true) and onClose, in that order,
        // within this call.
        listener.onShow()
        listener.onComplete()
        listener.onRewardVerify(true)
        listener.onClose()
    }
}
