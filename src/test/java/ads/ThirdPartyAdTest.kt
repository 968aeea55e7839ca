/*
 * Robolectric tests for ads shown through the Tencent and Baidu SDKs and for the flow renderer.
 * Each test sets its SDK result with setFill, and the test ad server counts clicks per advert id.
 * Tests that set a fill clear it again, and every test stops its server.
 */
package ads

import ad.flow.AdFlowRenderer
import ad.startup2.BaiduSplashHandler
import adtest.RecordingCallback
import adtest.advance
import adtest.startAdServer
import adtest.waitFor
import advert.AdManager
import advert.BaseCallback
import advert.CloseCallback
import advert.param.AdRequestExtras
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.ad.common.model.AdModel
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.bean.AdItemContent
import cn.callalin.android.sdk.advert.bean.AdItemContentParams
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import com.baidu.mobads.sdk.api.SplashAd
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.managers.GDTAdSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import widget.AdViewContainer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThirdPartyAdTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Searches depth-first, a parent before its children, and returns the first match in child
     * order, or null.
     */
    private fun find(view: View, type: Class<*>): View? {
        if (type.isInstance(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun tencentAdIsBoundIntoItsItemViewAndItsClickIsCounted() {
        val server = startAdServer()
        val posId = "8863364436303842593"
        // Sets what the Tencent SDK returns for this position, with an image from the test server.
        GDTAdSdk.setFill(posId, GDTAdSdk.Fill("腾讯标题", "腾讯描述", server.baseUrl() + "/images/ad.png", null))
        val callback = RecordingCallback()

        // Shows space 408 in dialog style. The wait ends on either a load or an error.
        AdManager.getInstance().showAd(activity, AdOptions.Builder(408).setStyle(AdOptions.Style.DIALOG).build(), callback)
        waitFor("popup items") { callback.loaded != null || callback.error != null }

        // The Tencent container is found inside the latest dialog's window; its first child is the
        // bound item view.
        val container = find(ShadowDialog.getLatestDialog().window!!.decorView, NativeAdContainer::class.java) as ViewGroup
        container.getChildAt(0).performClick()
        // The test server counts the click under advert 40802.
        waitFor("click count") { server.count("click", 40802) == 1 }
        GDTAdSdk.setFill(posId, null)
        server.stop()
    }

    @Test
    fun flowRendererShowsTheRowsLoadedAdInItsContainer() {
        val server = startAdServer()
        val options = AdOptions.Builder(406).build()
        val loaded = RecordingCallback()
        // Preloads space 406 only to obtain an Ad. The cache is then cleared and the server
        // stopped, so the render below works from that Ad alone.
        AdManager.getInstance().preloadAd(options, loaded)
        waitFor("preload") { loaded.loaded != null }
        val ad = loaded.loaded!![0].ad
        AdManager.adCache.clear()
        server.stop()

        val container = AdViewContainer(activity)
        activity.setContentView(container)
        AdFlowRenderer(container).bind(AdModel(ad, options))

        // Rendering is asynchronous, so the test waits for the ad view to gain a child.
        waitFor("ad shown") { container.adView.childCount > 0 }
    }

    /**
     * Counts the splash callbacks so the test can check how often each fires.
     */
    private class SplashCallback : BaseCallback, CloseCallback {
        var leftApp = 0
        var dismissed = 0
        val closes = ArrayList<CloseType>()
        override fun onAdLoaded(list: List<AdItemHandler>?) {}
        override fun onReceiveError(throwable: Throwable?) {}
        override fun onLeaveApp() { leftApp++ }
        override fun onAdDismiss() { dismissed++ }
        override fun close(closeType: CloseType) { closes.add(closeType) }
    }

    @Test
    fun baiduSplashShowsInItsContainerAndAClickEndsItOnce() {
        val server = startAdServer()
        SplashAd.setFill("7001", "百度开屏")
        val adView = AdView(activity)
        activity.setContentView(adView)
        // A proxy-sdk item that names the Baidu platform and position 7001, the position the fill
        // above was set for.
        val item = AdItem().apply {
            advertId = 5202
            adSpaceId = 52
            type = "proxy-sdk"
            content = AdItemContent().apply {
                params = AdItemContentParams().apply { platform = "baidu"; appId = "a1"; positionId = "7001"; configType = "startUpImage" }
            }
        }
        val ad = Ad().apply { id = 52; list = listOf(item) }
        val callback = SplashCallback()
        val params = AdRequestExtras(adView, activity, callback, 1L, 0L, AdOptions.f_2(52).a(), 0, 0, false)

        // HANDLED means the Baidu handler took the item; idling the main looper then lets it add
        // the splash view.
        assertEquals(ReforgeType.HANDLED, BaiduSplashHandler().reforge(params, ad, item).reforgeType())
        shadowOf(Looper.getMainLooper()).idle()
        // The splash the SDK returns for this fill is a TextView in the ad view's top container,
        // showing the fill's text.
        val splash = adView.findViewById<ViewGroup>(R.id.topContainer).getChildAt(0) as TextView
        assertEquals("百度开屏", splash.text.toString())

        // A click leaves the app once, and after advancing 600 the close is reported as a click on
        // the item.
        splash.performClick()
        assertEquals(1, callback.leftApp)
        advance(600)
        assertEquals(listOf(CloseType.CLICK_AD_ITEM), callback.closes)
        waitFor("click count") { server.count("click", 5202) == 1 }
        // The splash's own end after its time is not reported again.
        advance(SplashAd.SHOW_MS)
        // Even after the splash's full showing time has passed, dismiss has been reported only
        // once.
        assertEquals(1, callback.dismissed)
        SplashAd.setFill("7001", null)
        server.stop()
    }
}
