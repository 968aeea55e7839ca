/*
 * Runs a reward ad for one space. start moves the work onto the ad task manager, and play loads
 * the ad list and picks its first item. A non-proxy item goes to the ad manager's own show path. A
 * proxy item loads its video through one of two loaders, chosen by the platform named in the
 * item's params, and shows it, with view and click statistics fired through AdItemHandler. Any
 * exception from loading, including a missing list, reaches the callback as onReceiveError.
 */
package app.reward

import ad.loader.MediaConfigItem
import ad.loader.RewardAdLoader
import ad.util.IdGenerator
import advert.AdManager
import advert.BaseCallback
import advert.param.AdRequestExtras
import android.app.Activity
import app.ad.util.AdItemUtils
import app.ad2.DefaultAdLoader
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import reward.RewardAdListener
import ttreward.RewardStateListener

/**
 * Plays the reward ad of a space: loads the space, then the reward video of its first item from
 * the item's platform (ByteDance through RewardThirdLoader, Baidu through RewardAdLoader), plays
 * it over the activity and reports: onAdLoaded when the video is ready, onLeaveApp on a click,
 * onAdDismiss when it closes, onReceiveError when there is none. A direct item is shown as a
 * popup instead.
 */
class RewardFlow(private val activity: Activity, private val options: AdOptions, private val callback: BaseCallback?) {
    fun start() {
        AdManager.taskManager.submitAction {
            try {
                play()
            } catch (t: Throwable) {
                // Errors from play are reported on the main thread. With a null callback the error
                // is dropped.
                post { callback?.onReceiveError(t) }
            }
        }
    }

    private fun play() {
        // Each request gets a fresh id from IdGenerator and is tagged with SOURCE_REWARD.
        val request = AdRequestExtras(null, activity, callback, IdGenerator.nextId(), 0L, options, SOURCE_REWARD, 0, false)
        // A null model and an empty list both end in AdListNotFoundException, which start turns
        // into onReceiveError.
        val model = DefaultAdLoader().loadAd(request) ?: throw AdListNotFoundException()
        val ad = model.ad
        val item = ad.list.firstOrNull() ?: throw AdListNotFoundException()
        val handler = AdItemHandler(ad, item, options)
        // handlers covers the whole ad and is what onAdLoaded receives. handler covers only the
        // chosen item and fires its statistics.
        val handlers = AdItemHandler.createHandlers(ad, options)
        if (!AdItemUtils.isProxyAd(item)) {
            // This path returns at once, so none of the loaders or statistic listeners below are
            // set up for it.
            post { AdManager.createAd(options).show(activity, callback) }
            return
        }
        // Any platform value other than the one checked, including null content or params, goes to
        // RewardThirdLoader.
        when (item.content?.params?.platform) {
            "baidu" -> {
                val loader = RewardAdLoader()
                loader.setListener(object : RewardAdListener {
                    override fun onAdShow() = handler.fireViewStatistic()
                    override fun onAdClick() {
                        handler.fireClickStatistic()
                        callback?.onLeaveApp()
                    }
                    override fun onVideoComplete() {}
                    override fun onReward(verified: Boolean) {}
                    override fun onAdClose() {
                        // The loader is released when the ad closes, before the caller is told of
                        // the dismiss.
                        loader.release()
                        callback?.onAdDismiss()
                    }
                })
                // Loading starts on the task-manager thread. onAdLoaded and the show call run
                // afterwards on the main thread.
                loader.load(options, ad, item, MediaConfigItem(item), null, request)
                post {
                    callback?.onAdLoaded(handlers)
                    loader.baiduLoader.show()
                }
            }
            else -> {
                val loader = RewardThirdLoader()
                // The video is taken from the data of the load result and handed to showReward on
                // the main thread.
                val video = loader.load(options, ad, item, MediaRewardConfig(item), null, request).data
                post {
                    callback?.onAdLoaded(handlers)
                    loader.showReward(activity, video, object : RewardStateListener {
                        override fun onShow() = handler.fireViewStatistic()
                        override fun onClick() {
                            handler.fireClickStatistic()
                            callback?.onLeaveApp()
                        }
                        override fun onRewardVerify(verified: Boolean) {}
                        override fun onComplete() {}
                        override fun onClose() {
                            callback?.onAdDismiss()
                        }
                    })
                }
            }
        }
    }

    /**
     * Posts to the main thread through the ad manager's tool. It is used for the show calls and
     * for the load and error reports.
     */
    private fun post(action: () -> Unit) = AdManager.tool.postOnMain(action)

    companion object {
        // Passed into AdRequestExtras to mark the request as coming from this flow.
        const val SOURCE_REWARD = 3
    }
}
