package advert

import android.app.Application
import android.annotation.SuppressLint
import androidx.annotation.RestrictTo
import ads.Ad
import ads.AdImpl
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.priv.data.AdDomainManager
import cn.callalin.android.sdk.priv.data.remote.AdRemoteConfigImpl
import cn.callalin.android.sdk.priv.logic.image.AdImageLoaderImpl
import cn.callalin.android.sdk.priv.util.debug.DebugImpl
import debugging.Debug
import download.DownloadHelper
import imageloader.AdImageLoader
import remoteconfig.AdRemoteConfig
import sdk.DomainProvider
import app.logging.SdkConfig
import sdkconfig.AdSdkConfig
import sdkconfigimpl.AdSdkConfigImpl
import tasks.TaskExecutor
import tasks.TaskRunner
import ad.util.AppEnvironment
import ad.util.AppEnvironmentImpl
import trace.AdTrace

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
        }
    }

    /**
     * Declared after init, so it is created after the init block has run.
     */
    val sdkConfig: AdSdkConfig = AdSdkConfigImpl()

    private fun registerCallbacks() {
        SdkConfig.setDomainProvider(object : DomainProvider {
            override fun getDomain(): String? {
                // Debug mode sends requests to the debug domain instead of the managed one.
                return if (debug.isDebug) debug.domainUrl else AdDomainManager.getDomain()
            }
        })
        SdkConfig.setTaskExecutor { task -> taskManager.submitAction(task) }
        // Here debug is the lambda parameter, which shadows the debug field.
        SdkConfig.setLogger { msg, tag, error, debug -> AdTrace.newBuilder().tag(tag).debug(debug).message(msg).error(error).log() }
        SdkConfig.setDownloadHandler { doDownloadAction -> DownloadHelper.download(doDownloadAction) }
        SdkConfig.setMainThreadRunner { tool.postOnMain(it) }
        // Test environments get debug behaviour too, even with debug off.
        SdkConfig.setDebugConfig { debug.isDebug || debug.isTestEnv }
        SdkConfig.setContext(context)
    }

    fun createAd(adOptions: AdOptions): Ad {
        return AdImpl(adOptions)
    }

}
