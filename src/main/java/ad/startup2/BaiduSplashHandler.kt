/*
 * Shows a splash ad inside the request's container. fillView clears the container, inflates the
 * splash layout, keeps its top container and binds the bottom image to the request options.
 * reforge then loads the ad image into that kept container with a listener, so fillView must run
 * first. The listener's click and dismiss paths share one finished flag, so only the first of them
 * reaches the callbacks. reforge answers REMOVE when there is no container or the screen is not
 * available, and HANDLED once loading has started.
 */
package ad.startup2

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.RestrictTo

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import cn.callalin.android.sdk.priv.logic.stat.track.base.AsyncSimpleTrackTask
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType

import ad.callback.AdEventListener
import ad.util.ScreenUtils

import advert.BaseCallback
import advert.CloseCallback

import processor.AdItemProcessor
import advert.logic.ReforgeResult

import util.ToastUtils

import advert.param.AdRequestExtras

/**
 * 百度开屏广告
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class BaiduSplashHandler : AdItemProcessor<StartUpConfig>() {

    /**
     * Set by fillView from the inflated layout; reforge dereferences it with !!, so it must
     * already be filled.
     */
    private var container: ViewGroup? = null
    /**
     * Never reset, so after one click or dismissal every later event on this handler instance is
     * ignored.
     */
    private var finished = false

    override fun fillView(params: AdRequestExtras, ad: Ad, adItem: AdItem) {
        params.container?.run {
            // Cleared first so the inflated layout replaces any earlier content instead of
            // stacking on it.
            removeAllViews()
            LayoutInflater.from(context as? Activity ?: context).inflate(R.layout.adsdk__ad_startup_image_baidu, this, true)
            container = findViewById(R.id.topContainer)
            ScreenUtils.bind(
                params.options,
                findViewById<AdImageView>(R.id.imageBottomView)
            )
        }
    }

    override fun createConfig(params: AdRequestExtras, ad: Ad, adItem: AdItem): StartUpConfig = StartUpConfig(adItem)

    override fun reforge(params: AdRequestExtras, ad: Ad, adItem: AdItem, config: StartUpConfig): ReforgeResult {
        // Without a container nothing can be shown, so the item is dropped.
        val view = params.container ?: return ReforgeResult(adItem, ReforgeType.REMOVE)
        val callback = params.callback
        // Uses the container's own context when it is an Activity, otherwise the activity the
        // config reports as current.
        val activity = view.getContext() as? Activity ?: CallalinConfig.getCurrentActivity()
        // An unusable screen destroys the view and drops the item before any image is loaded.
        if (!ScreenUtils.isAvailable(activity)) {
            view.destroy()
            return ReforgeResult(adItem, ReforgeType.REMOVE)
        } else {
            StartUpImageLoader(container!!).load(
                params.options, ad, adItem, config,
                object : AdEventListener {

                    // On a click, leave-app is reported at once, while dismiss and
                    // close(CLICK_AD_ITEM) follow 500 ms later, then click tracking starts and the
                    // event is logged.
                    override fun onAdClick() {
                        if (finished) {
                            return
                        }
                        finished = true
                        (callback as? BaseCallback)?.onLeaveApp()
                        ToastUtils.runDelayed(Runnable {
                            (callback as? BaseCallback)?.onAdDismiss()
                            (callback as? CloseCallback)?.close(CloseType.CLICK_AD_ITEM)
                        }, 500)
                        AsyncSimpleTrackTask(adItem, OsTrackType.click).start()
                        AdEvent.log("百度开屏" + adItem.getAdvertId() + "-点击")
                    }

                    // On a dismissal the callbacks hear HOST_DESTROY at once and the view is torn
                    // down 500 ms later; the click path leaves the view in place.
                    override fun onAdDismissed() {
                        if (finished) return
                        finished = true
                        (callback as? BaseCallback)?.onAdDismiss()
                        (callback as? CloseCallback)?.close(CloseType.HOST_DESTROY)
                        postDelayedClose(view)
                        AdEvent.log("百度开屏" + adItem.getAdvertId() + "-关闭")
                    }
                }, params
            )
            // Cleared once loading has been handed to the loader.
            ad.getAdLogicModel().setRebuild(false)
            return ReforgeResult(adItem, ReforgeType.HANDLED)
        }
    }

    private fun postDelayedClose(view: AdView) {
        ToastUtils.runDelayed(DismissAdTask(view), 500)
    }

    /**
     * 移除广告
     */
    class DismissAdTask(private val view: AdView?) : Runnable {
        /**
         * Destroys the view and then removes its children; a null view does nothing.
         */
        override fun run() {
            view?.destroy()
            view?.removeAllViews()
        }
    }
}
