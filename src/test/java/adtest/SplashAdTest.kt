/*
 * Loads splash ads into an AdView through AdManager.loadAd, with the local ad server as the
 * source. The first test shows the direct item 5201 with its image and skip label, counts one
 * view, and dismisses once 3500 ms pass. The second sets a SplashAd fill, so item 5202 renders
 * through its own handler into topContainer and dismisses after SplashAd.SHOW_MS.
 */
package adtest

import advert.AdManager
import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import com.baidu.mobads.sdk.api.SplashAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashAdTest {
    @Test
    fun splashAdShowsCountsAViewAndDismissesAfterItsCountdown() {
        val server = startAdServer()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adView = AdView(activity)
        adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val callback = RecordingCallback()

        AdManager.getInstance().loadAd(adView, AdOptions.f_2(52).g(3000).a(), callback)
        waitFor("splash items") { callback.loaded != null || callback.error != null }
        // The AdView goes into the activity only after the items arrive, and the views it shows
        // are checked from then on.
        activity.setContentView(adView)

        assertEquals(listOf(5201), callback.loaded!!.map { it.adItem.advertId })
        assertNotNull(adView.findViewById<ImageView>(R.id.adsdk__image))
        // The skip label starts at 3, and the test advances 3500 ms, just past three seconds,
        // before it expects the dismissal.
        assertEquals("跳过 3", adView.findViewById<TextView>(R.id.adsdk__skip).text.toString())
        waitFor("view count") { server.count("view", 5201) == 1 }

        advance(3500)
        assertEquals(1, callback.dismissed)
        server.stop()
    }

    @Test
    fun baiduSplashItemShowsThroughItsHandlerAndItsDismissReachesTheCallback() {
        val server = startAdServer()
        SplashAd.setFill("7001052", "百度开屏")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adView = AdView(activity)
        activity.setContentView(adView)
        val callback = RecordingCallback()

        AdManager.getInstance().loadAd(adView, AdOptions.f_2(52).g(3000).a(), callback)
        waitFor("splash items") { callback.loaded != null || callback.error != null }
        // A 10 ms step lets the work posted after the load run, so the handler's view is in place.
        advance(10)

        assertEquals(5202, callback.loaded!![0].adItem.advertId)
        val top = adView.findViewById<FrameLayout>(R.id.topContainer)
        assertEquals("百度开屏", (top.getChildAt(0) as TextView).text.toString())
        advance(SplashAd.SHOW_MS)
        assertEquals(1, callback.dismissed)
        // The fill is reset so that later tests get no SplashAd fill.
        SplashAd.setFill("7001052", null)
        server.stop()
    }
}
