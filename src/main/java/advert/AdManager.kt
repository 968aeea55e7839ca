package advert

import android.app.Activity
import android.app.Application
import android.annotation.SuppressLint
import androidx.annotation.RestrictTo
import ads.Ad
import ads.AdImpl
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.priv.data.AdDomainManager
import cn.callalin.android.sdk.priv.data.remote.AdRemoteConfigImpl
import cn.callalin.android.sdk.priv.logic.image.AdImageLoaderImpl
import cn.callalin.android.sdk.priv.util.debug.DebugImpl
import debugging.Debug
import download.DownloadHelper
import imageloader.AdImageLoader
import remoteconfig.AdRemoteConfig
import app.logging.DomainProvider
import app.logging.Logger
import app.logging.SdkConfig
import sdkconfig.AdSdkConfig
import sdkconfigimpl.AdSdkConfigImpl
import ads.TaskExecutor
import ads.TaskRunner
import ad.util.AppEnvironment
import ad.util.AppEnvironmentImpl
import trace.AdTrace
import advert.startup.AdListenerRegistrar
import ad.callback.AdPreloader

@SuppressLint("StaticFieldLeak")
@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdManager {

    lateinit var context: Application

    lateinit var debug: Debug

    lateinit var adRemoteConfig: AdRemoteConfig

    lateinit var imageLoader: AdImageLoader

    lateinit var tool: AppEnvironment

    const val VERSION: Int = 5

    const val TAG: String = "adver"

    lateinit var taskManager: TaskRunner

    var enabled: Boolean = true

    /**
     * Fields are assigned only when the host context already exists; otherwise the lateinit fields
     * stay unset and reading them throws.
     */
    init {
        if (CallalinConfig.getContext() != null) {
            context = CallalinConfig.getContext()
            taskManager = TaskExecutor
            debug = DebugImpl()
            adRemoteConfig = AdRemoteConfigImpl
            imageLoader = AdImageLoaderImpl
            tool = AppEnvironmentImpl()
            registerCallbacks()
            // Registers the runtime's build and display listeners.
            AdListenerRegistrar
        }
    }

    /**
     * Declared after init, so it is created after the init block has run.
     */
    val sdkConfig: AdSdkConfig = AdSdkConfigImpl()

    private fun registerCallbacks() {
        SdkConfig.INSTANCE.setDomainProvider(object : DomainProvider {
            override fun getDomain(): String? {
                // Debug mode sends requests to the debug domain instead of the managed one.
                return if (debug.isDebug) debug.domainUrl else AdDomainManager.getDomain()
            }
        })
        SdkConfig.INSTANCE.setTaskExecutor { task -> taskManager.submitAction(task) }
        // Here debug is the lambda parameter, which shadows the debug field.
        SdkConfig.INSTANCE.setLogger(object : Logger {
            override fun log(msg: String, tag: String?, error: Throwable?, debug: Boolean) {
                AdTrace.newBuilder().tag(tag).debug(debug).message(msg).error(error).log()
            }
        })
        SdkConfig.INSTANCE.setDownloadHandler { doDownloadAction -> DownloadHelper.download(doDownloadAction) }
        SdkConfig.INSTANCE.setMainThreadRunner { tool.postOnMain(it) }
        // Test environments get debug behaviour too, even with debug off.
        SdkConfig.INSTANCE.setDebugConfig { debug.isDebug || debug.isTestEnv }
        SdkConfig.INSTANCE.setContext(context)
    }

    fun createAd(adOptions: AdOptions): Ad {
        return AdImpl(adOptions)
    }

    @JvmStatic
    fun getInstance(): AdManager = this

    /**
     * Loads the ad space of the options into the view; the callback hears on the main thread.
     */
    fun loadAd(adView: AdView, adOptions: AdOptions, callback: BaseCallback?) {
        createAd(adOptions).load(adView, callback)
    }

    /**
     * Shows an ad already loaded (a list row's ad) in the view, the way a load of its space does.
     */
    fun display(adView: AdView?, ad: cn.callalin.android.sdk.advert.bean.Ad?, adOptions: AdOptions, callback: BaseCallback?) {
        if (ad != null) {
            adCache[adOptions.adIdLong] = ad
        }
        loadAd(adView ?: return, adOptions, callback)
    }

    /**
     * Shows the ad space of the options as a popup over the activity.
     */
    fun showAd(activity: Activity, adOptions: AdOptions, callback: BaseCallback?) {
        createAd(adOptions).show(activity, callback)
    }

    /**
     * Opens a page of the ad server (drive or welfare) in the ad web page, under its title.
     */
    fun open(params: cn.callalin.android.sdk.advert.ad.bbx.BbxParams) {
        val url = cn.callalin.android.sdk.priv.data.AdDomainManager.getDomain() + params.path +
                "?title=" + android.net.Uri.encode(params.title)
        val extra = cn.callalin.android.core.webview.HtmlExtra(url)
        extra.title = params.title
        cn.callalin.android.sdk.priv.logic.stat.web.AdWebActivity.start(null, extra)
    }

    /**
     * Preloaded ads by space id; the next load of the space takes its ad from here.
     */
    val adCache: MutableMap<Long, cn.callalin.android.sdk.advert.bean.Ad> = java.util.concurrent.ConcurrentHashMap()

    /**
     * Loads the ad space of the options ahead of its display; the callback hears the items or
     * the error.
     */
    fun preloadAd(adOptions: AdOptions, callback: BaseCallback?) {
        AdPreloader.preload(adOptions, callback)
    }

    /**
     * Plays the reward ad of the space over the activity (RewardFlow): onAdLoaded when it is
     * ready, onAdDismiss when it closes, onReceiveError when there is none or no activity.
     */
    fun loadRewardAd(activity: Activity?, adOptions: AdOptions, callback: BaseCallback?) {
        if (activity == null || activity.isFinishing) {
            callback?.onReceiveError(cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException("no activity for the reward ad"))
            return
        }
        app.reward.RewardFlow(activity, adOptions, callback).start()
    }

}
