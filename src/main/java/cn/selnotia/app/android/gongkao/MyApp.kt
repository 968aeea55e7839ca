/*
 * Sets up the app's libraries and services when it starts, as the Application subclass of ArchApp.
 * attachBaseContext switches off one auto-injection flag first, and initSdks then initialises
 * singletons in a fixed order. That order is: basic start-up, map and share, payment, feedback,
 * components, Saturn and its account listener, wallet, crash reporting, routes, data providers and
 * user-data sync. Work that needs the earlier set-up (Saturn start, the message client, deferred
 * components) is wrapped in a Runnable and handed to CallalinConfig.execute. Defaults for the
 * refresh widget and the Mine item provider are set last.
 */
package cn.selnotia.app.android.gongkao

import android.content.Context
import android.content.pm.PackageManager
import bootstrap.StartupInitializer
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.pay.PayManager
import cn.callalin.android.saturn.sdk.config.SaturnConfig
import cn.callalin.android.share.refactor.ShareManager
import cn.selnotia.app.android.arch.ArchApp
import com.baidu.mapapi.SDKInitializer
import com.noober.background.BLAutoInjectController
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.crashreport.CrashReport
import components.ComponentInitializer
import app.course.ui.ProgressStore
import feedback.FeedbackManager
import messaging.MessageClient
import mine.MineManager
import saturn.SaturnManager
import saturnconfig.SaturnOptions
import app.route.AppInitializer
import app.saturn.account.SaturnAccountListener
import app.wallet.WalletManager
import cn.callalin.android.account.AccountManager
import app.route.DataProviderRegistry
import app.route.MineItemsProvider
import app.route.UrlConfig
import app.route.UserDataSyncManager

class MyApp : ArchApp() {

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before Application.onCreate, so the flag is already off before
        // any later start-up code builds views.
        BLAutoInjectController.setEnableAutoInject(false)
    }

    /**
     * Order matters here: SaturnManager is initialised below before its start call is handed to
     * CallalinConfig.execute.
     */
    override fun initSdks() {
        // Runs first in initSdks, so it comes before every other initialiser below.
        StartupInitializer.init()
        // Any throwable from the map SDK or the share manager is swallowed so start-up goes on; if
        // SDKInitializer throws, ShareManager is never initialised.
        runCatching {
            SDKInitializer.initialize(this)
            ShareManager.getInstance().init(this)
        }

        initPayManager()

        FeedbackManager.getInstance().init(applicationContext)
        // The product category comes from a string resource, so it can differ per build without
        // changing this code.
        FeedbackManager.getInstance().setProductCategory(getResources().getString(R.string.product_category))
        ComponentInitializer.init(this)
        SaturnManager.getInstance().init(this, SaturnConfig.Builder().setOptions(SaturnOptions.create()).build())
        // Registered right after SaturnManager.init, so account events reach a Saturn instance
        // that is already configured.
        AccountManager.getInstance().addAccountListener(SaturnAccountListener)
        WalletManager.initialize(packageName)

        CrashReport.initCrashReport(this)
        AppInitializer.init()
        UrlConfig.registerRoutes()
        DataProviderRegistry.registerProviders()
        UserDataSyncManager.register(this)
        // The Runnable relies on ComponentInitializer.init and SaturnManager.init above having
        // already run; MessageClient is started before it is configured.
        CallalinConfig.execute(Runnable {
            SaturnManager.getInstance().start(this)
            MessageClient.with(this).start()
            MessageClient.with(this).configure(true, true, true, true, 0, 0, 23, 59)
            ComponentInitializer.initDeferred(this)
        })
        // Defaults are registered for both refresh-layout packages (old and new API), so lists
        // built with either one get the classic header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreater { context, _ -> ClassicsFooter(context) }

        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            com.scwang.smart.refresh.header.ClassicsHeader(context)
        }
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            com.scwang.smart.refresh.footer.ClassicsFooter(context)
        }

        ProgressStore.init()

        MineManager.getInstance().setProvider(MineItemsProvider(this))
    }

    /**
     * Reads an app key from the application's manifest meta-data; if the package lookup fails, the
     * stack trace is printed and PayManager.doInit is never called.
     */
    private fun initPayManager() {
        try {
            val appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
            PayManager.doInit(appInfo.metaData.getString("wechat_share_appKey"))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onAppStart() {

    }

    override fun onAppStop() {

    }

    /**
     * No channel name is reported; callers always receive null.
     */
    override fun getChannel(): String? {
        return null
    }

}
