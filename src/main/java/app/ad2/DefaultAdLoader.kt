package app.ad2

import advert.AdManager
import advert.BaseCallback
import advert.build.AdLoadPipeline
import advert.interceptor.AdLoadInterceptor
import advert.load.AdLoadResult
import advert.logic.AdBuildModel
import advert.param.AdRequestExtras
import android.os.Handler
import android.os.Looper
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.priv.item.startup.AdOptionsStartupImpl
import app.advert.AdViewController
import listener.AdDataListener

/**
 * Loads a request through the pipeline (a preloaded ad of the space is used first) and binds the
 * built ad into the request's view: the view shows it, and the callback hears onAdLoaded with the
 * items, or onReceiveError; later the view's close and leave-app reach the callback as onAdDismiss
 * and onLeaveApp. A startup ad that takes longer than its longest data wait, or a request longer
 * than its configured timeout, fails with a timeout and its late data is dropped.
 */
class DefaultAdLoader : AdLoader {
    private val main = Handler(Looper.getMainLooper())
    @Volatile
    private var released = false

    override fun loadAd(adRequestExtras: AdRequestExtras): AdBuildModel? =
            AdLoadPipeline().addInterceptor(PreloadedAdInterceptor).load(adRequestExtras)

    override fun <T : BaseCallback?> bindAd(adRequestExtras: AdRequestExtras, baseCallback: T?) {
        val view = adRequestExtras.container
        val controller = view?.adViewController
        controller?.load(adRequestExtras.config())
        var done = false
        val deadline = deadlineMs(adRequestExtras)
        if (deadline > 0) {
            main.postDelayed({
                if (!done) {
                    done = true
                    controller?.onLoadFailed()
                    deliverError(adRequestExtras, baseCallback, AdRuntimeException("ad load timeout " + deadline + "ms"))
                }
            }, deadline)
        }
        AdManager.taskManager.submitAction {
            val model = try {
                loadAd(adRequestExtras)
            } catch (t: Throwable) {
                main.post {
                    if (!done) {
                        done = true
                        controller?.onLoadFailed()
                        deliverError(adRequestExtras, baseCallback, t)
                    }
                }
                null
            }
            if (model != null) {
                main.post {
                    if (!done && !released) {
                        done = true
                        if (controller != null) {
                            controller.listener = CallbackBridge(baseCallback)
                            controller.onAdDataLoaded(model)
                        }
                        val handlers = AdItemHandler.createHandlers(model.ad, model.option)
                        baseCallback?.onAdLoaded(handlers)
                        (adRequestExtras.callback as? AdDataListener)?.onAdLoaded(handlers)
                    }
                }
            }
        }
    }

    private fun deliverError(request: AdRequestExtras, callback: BaseCallback?, error: Throwable) {
        callback?.onReceiveError(error)
        (request.callback as? AdDataListener)?.onReceiveError(error)
    }

    private fun deadlineMs(request: AdRequestExtras): Long {
        val options = request.config()
        if (options is AdOptionsStartupImpl && options.maxDataLoadingTimeMs > 0) {
            return options.maxDataLoadingTimeMs
        }
        val timeout = options.requestConfig?.timeoutSeconds ?: 0
        return if (timeout > 0) timeout * 1000L else 0L
    }

    override fun release() {
        released = true
    }

    /** Passes the view's close and leave-app on to the load's callback. */
    private class CallbackBridge(private val callback: BaseCallback?) : AdViewController.AdInteractionListener {
        override fun onClose(closeType: CloseType) {
            callback?.onAdDismiss()
        }

        override fun onLeaveApp() {
            callback?.onLeaveApp()
        }
    }

    /** Answers with the preloaded ad of the space, if there is one. */
    private object PreloadedAdInterceptor : AdLoadInterceptor {
        override fun intercept(params: AdRequestExtras): AdLoadResult? {
            val ad = AdManager.adCache.remove(params.config().adIdLong) ?: return null
            return AdLoadResult(false, ad, 0L, 0L, 0L, 0L)
        }
    }
}
