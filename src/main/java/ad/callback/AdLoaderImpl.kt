/*
 * Creates a Baidu SplashAd whose interaction listener reports back to the caller, wraps it with
 * the container in an AdContainerHolder, then starts the load. Once loaded, the ad is shown on the
 * main thread and the holder goes to the callback. A failure becomes a RuntimeException carrying
 * the SDK's message, and clicks and dismissal go to the optional listener.
 */
package ad.callback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import thirdload.LoadCallback

/**
 * Loads a Baidu splash ad into a container and shows it once loaded; its clicks and dismissal go
 * to the listener.
 */
class AdLoaderImpl {
    fun loadAd(context: Context, container: ViewGroup, appId: String?, posId: String?,
               listener: AdEventListener?, callback: LoadCallback<AdContainerHolder>) {
        var holder: AdContainerHolder? = null
        val splash = SplashAd(context, appId, posId, object : SplashInteractionListener {
            override fun onADLoaded() {
                holder?.let {
                    // show() is posted to the main looper, so it runs on the UI thread whatever
                    // thread this callback comes on. The callback is told at once, before the
                    // posted show has run.
                    Handler(Looper.getMainLooper()).post { it.show() }
                    callback.onLoaded(it, null)
                }
            }

            override fun onAdFailed(message: String) {
                callback.onError(RuntimeException(message), null)
            }

            override fun onAdPresent() {
            }

            override fun onAdClick() {
                listener?.onAdClick()
            }

            override fun onAdDismissed() {
                listener?.onAdDismissed()
            }
        })
        // Assigned before load() so that onADLoaded finds the holder; the listener reaches it only
        // through this captured variable.
        holder = AdContainerHolder(container, splash)
        splash.load()
    }
}
