/*
 * Registers two listeners for AD_EVENTS, then forces several other singletons to initialize. The
 * first listener starts a trace stopwatch when a build completes and counts a display-start event
 * by ad id. The second listener acts on display start. If the ad is already destroyed while its
 * activity is still active, it counts a missed-display event and the image download time for each
 * ad item.
 */
package advert.startup

import android.app.Activity

import androidx.annotation.RestrictTo

import advert.logic.AdBuildModel

import ad.callback.AdEventRecorder
import advert.AdManager
import ad.callback.AdPreloader

import app.advert.event.AdBuildListener
import app.advert.event.AdDisplayListener
import app.advert.event.AdEvents
import app.advert.event.AdListenerRegistry

import ad.runtime.AppRuntime

import trace.AdTrace

import ad.util.ScreenUtils

import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.priv.item.adview.AdLifeState
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import cn.callalin.android.sdk.priv.plf.MIUIDPLDialogHandlerForStartUp

import utils.CollectionUtils

/**
 * 通过对 AdListenerRegistrar 的初始化来完成 AdListener 的注册。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdListenerRegistrar {

    /**
     * Kotlin runs this block once, the first time the object is accessed, so the registrations are
     * not repeated.
     */
    init {
        AdListenerRegistry.register(AdEvents.AD_EVENTS, object : AdBuildListener, AdDisplayListener {
            override fun onBuildComplete(adView: AdView, buildModel: AdBuildModel) {
                AdTrace().startStopWatch(buildModel.adData)
                        .tracebuild()
            }

            override fun onShowStart(adView: AdView, buildModel: AdBuildModel) {
                // The event label is a fixed string, and the ad data id is recorded with it.
                AdEvent.instance.countEvent("\u5f00\u5c4f\u5e7f\u544a-\u5f00\u59cb\u5c55\u793a", buildModel.adData.id)
            }
        })

        AdListenerRegistry.register(AdEvents.AD_EVENTS, object : AdBuildListener, AdDisplayListener {
            override fun onShowStart(adView: AdView, buildModel: AdBuildModel) {
                val ctx = adView.context
                // All four must hold: an Activity context, a non-empty item list, a DESTROYED life
                // state, and ScreenUtils.instance.isActive(ctx) returning true.
                if (ctx is Activity &&
                        CollectionUtils.isNotEmpty(buildModel.adData.list) &&
                        (adView.adViewController.lifeState === AdLifeState.DESTROYED) &&
                        ScreenUtils.instance.isActive(ctx)
                ) {
                    // 广告已销毁时补记错过的展示时机
                    for (item in buildModel.adData.list) {
                        val adSpaceId = item.adSpaceId
                        val adId = item.advertId
                        AdEvent.instance.countItemEvent("\u9519\u8fc7\u5c55\u793a\u65f6\u673a", adSpaceId, adId)
                        AdEvent.instance.countImageDownloadTime(adSpaceId, adId, item.adItemLogicModel.imageDownloadTime)
                    }
                }
            }

            override fun onBuildComplete(adView: AdView, buildModel: AdBuildModel) {
            }
        })


        // 触发以下单例的初始化
        AdManager
        // Each bare object reference, starting with AdManager above, forces that object's
        // initializer to run now, in the order written.
        MIUIDPLDialogHandlerForStartUp
        AdPreloader
        AdEventRecorder
        AppRuntime
    }
}
