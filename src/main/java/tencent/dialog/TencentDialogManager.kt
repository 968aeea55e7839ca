/*
 * Loads a Tencent unified interstitial and shows it only while the calling activity is in the
 * foreground, reporting the outcome through a LoadCallback. loadDialog stores the activity and
 * callback and builds the ad with a listener. It then rejects a destroyed, finishing or invisible
 * activity and registers lifecycle callbacks that switch shouldShow as that activity moves between
 * foreground and background. When the ad arrives it is shown only if shouldShow is true and the
 * decor view is visible; otherwise it is destroyed and an error is reported. After show, a
 * one-second delayed message fails and destroys the ad unless exposure cancels it first.
 */
package tencent.dialog

import thirdload.LoadCallback
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.RestrictTo
import app.logging.SdkConfig
import cn.callalin.android.sdk.priv.common.What
import cn.callalin.android.sdk.priv.tencent.dialog.TencentDialogBackgroundException
import cn.callalin.android.sdk.priv.tencent.dialog.TencentDialogData
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

@RestrictTo(RestrictTo.Scope.LIBRARY)
class TencentDialogManager {

    private var loadListener: LoadCallback<TencentDialogData>? = null
    private var interstitialAd: UnifiedInterstitialAD? = null
    /**
     * Holds the activity from the latest loadDialog call. The lifecycle callbacks compare events
     * against it, so events from other activities leave shouldShow unchanged.
     */
    private var activity: Activity? = null
    /**
     * Runs on the main looper and ignores the message contents. Any delivered message unregisters
     * the callbacks, destroys the ad and reports a background error through the stored listener.
     * This is the timeout path that is armed after show.
     */
    private var handler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            val application = activity?.applicationContext as? Application
            application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            interstitialAd?.destroy()
            loadListener?.onError(TencentDialogBackgroundException("tencent dialog not support shown at background"), null)
            return true
        }
    })
    /**
     * Reset to true on each load. After that, only lifecycle events for the stored activity change
     * it.
     */
    private var shouldShow = true

    fun loadDialog(
            activity: Activity,
            appId: String,
            posId: String,
            interactionListener: AdInteractionListener?,
            loadListener: LoadCallback<TencentDialogData>) {
        // The manager keeps a single set of state, so a second loadDialog replaces the activity
        // and listener that the timeout handler reads.
        this@TencentDialogManager.loadListener = loadListener
        this@TencentDialogManager.activity = activity
        shouldShow = true

        val application = activity.applicationContext as? Application

        // The ad object is created before the activity checks run. On those early returns the ad
        // exists, but loadAD is never called on it.
        interstitialAd = UnifiedInterstitialAD(
                activity,
                appId,
                posId,
                object : UnifiedInterstitialADListener {
                    override fun onADReceive() {
                        interstitialAd?.let { unifiedInterstitialAd ->
                            if (!shouldShow) {
                                application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                                interstitialAd?.destroy()
                                loadListener.onError(TencentDialogBackgroundException("tencent dialog(onADReceive) not support shown at background"), null)
                                return
                            }
                            if (!activity.window.decorView.isShown) {
                                application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                                interstitialAd?.destroy()
                                loadListener.onError(TencentDialogBackgroundException("tencent dialog(view not shown) not support shown at background"), null)
                                return
                            }
                            // Exposure must arrive within 1000 ms of show. onADExposure removes
                            // the pending message; otherwise the handler destroys the ad and
                            // reports failure.
                            unifiedInterstitialAd.show()
                            // 一秒内未曝光则销毁广告并回调失败
                            handler.sendMessageDelayed(handler.obtainMessage(What.FAIL_AND_DESTROY_TENCENT_DIALOG.index), 1000)
                            // Foreground tracking ends once the ad is shown. The callbacks are
                            // also removed on exposure, click, no-ad and each failure path.
                            application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                        }
                    }

                    override fun onVideoCached() {
                    }

                    override fun onADExposure() {
                        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                        // 移除消息
                        handler.removeMessages(What.FAIL_AND_DESTROY_TENCENT_DIALOG.index)
                        // Success is reported only at exposure, not at receipt, so the caller gets
                        // data only for an ad that actually appeared.
                        interstitialAd?.let {
                            val data = TencentDialogData(it)
                            loadListener.onLoaded(data, data.listener)
                        }
                        interactionListener?.onADExposure()
                    }

                    override fun onADLeftApplication() {
                    }

                    override fun onADClicked() {
                        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                        interactionListener?.onADClicked()
                    }

                    override fun onADClosed() {
                        interactionListener?.onADClosed()
                    }

                    override fun onNoAD(e: AdError?) {
                        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                        // The AdError may be null, so both the message and the code string can be
                        // null here.
                        loadListener.onError(RuntimeException(e?.errorMsg), e?.errorCode?.toString())
                    }

                    override fun onADOpened() {
                    }
                })
        // These checks run before registration, so an early return leaves no lifecycle callbacks
        // registered.
        if (activity.isDestroyed || activity.isFinishing) {
            loadListener.onError(TencentDialogBackgroundException("tencent dialog(bad activity) not support shown at background"), null)
            return
        }
        if (!activity.window.decorView.isShown) {
            loadListener.onError(TencentDialogBackgroundException("tencent dialog(view not shown) not support shown at background"), null)
            return
        }
        application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        interstitialAd?.loadAD()
    }

    /**
     * The handler refers to this property even though it is declared earlier. It reads the
     * property only when a message is handled, and by then the property has been initialized.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(current: Activity?, bundle: Bundle?) {
            if (activity == current) {
                shouldShow = true
                SdkConfig.INSTANCE.log("onActivityCreated,shouldShow:$shouldShow", "tencent dialog")
            }
        }

        override fun onActivityStarted(current: Activity?) {
            if (activity == current) {
                shouldShow = true
                SdkConfig.INSTANCE.log("onActivityStarted,shouldShow:$shouldShow", "tencent dialog")
            }
        }

        override fun onActivityResumed(current: Activity?) {
            if (activity == current) {
                shouldShow = true
                SdkConfig.INSTANCE.log("onActivityResumed,shouldShow:$shouldShow", "tencent dialog")
            }
        }

        // Pause, stop, save-state and destroy all mark the activity as background. Create, start
        // and resume mark it as foreground.
        override fun onActivityPaused(current: Activity?) {
            if (activity == current) {
                shouldShow = false
                SdkConfig.INSTANCE.log("onActivityPaused,shouldShow:$shouldShow", "tencent dialog")
            }
        }

        override fun onActivityStopped(current: Activity?) {
            if (activity == current) {
                shouldShow = false
                SdkConfig.INSTANCE.log("onActivityStopped,shouldShow:$shouldShow", "tencent dialog")
            }
        }

        override fun onActivitySaveInstanceState(current: Activity?, bundle: Bundle?) {
            if (activity == current) {
                shouldShow = false
                SdkConfig.INSTANCE.log("onActivitySaveInstanceState,shouldShow:$shouldShow", "tencent dialog")
            }
        }

        override fun onActivityDestroyed(current: Activity?) {
            if (activity == current) {
                shouldShow = false
                SdkConfig.INSTANCE.log("onActivityDestroyed,shouldShow:$shouldShow", "tencent dialog")
            }
        }

    }
}
