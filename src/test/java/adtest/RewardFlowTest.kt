/*
 * Runs reward ads through AdManager.loadRewardAd, with the fills of TTAdSdk and
 * BaiduJkRewardWrapLoader set for each test. With a fill, the video plays, reports its item as
 * loaded, dismisses by itself and is counted as a view; without one, only an error comes back. The
 * fills are global, so clearFill resets both after every test.
 */
package adtest

import advert.AdManager
import android.app.Activity
import android.app.Application
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.priv.item.reward.BaiduJkRewardWrapLoader
import com.bytedance.sdk.openadsdk.TTAdSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardFlowTest {
    private val codeId = "945000420"

    private val baiduPositionId = "7001421"

    @After
    fun clearFill() {
        // Setting the fills to null and false leaves no ad for the next test.
        TTAdSdk.setFill(codeId, null)
        BaiduJkRewardWrapLoader.setFill(baiduPositionId, false)
    }

    @Test
    fun rewardVideoPlaysAndReportsLoadedThenDismissed() {
        val server = startAdServer()
        // This fill has only a title and a description; the image and the link are null.
        TTAdSdk.setFill(codeId, TTAdSdk.Fill("激励视频", "看完领奖励", null, null))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = RecordingCallback()

        AdManager.getInstance().loadRewardAd(activity, AdOptions.Builder(420).build(), callback)
        // Dismissal ends the flow, so the wait is on it, and an error ends the wait early.
        waitFor("reward played") { callback.dismissed > 0 || callback.error != null }

        assertEquals(listOf(42001), callback.loaded!!.map { it.adItem.advertId })
        assertEquals(1, callback.dismissed)
        waitFor("view count") { server.count("view", 42001) == 1 }
        server.stop()
    }

    @Test
    fun rewardWithoutVideoReportsAnError() {
        val server = startAdServer()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = RecordingCallback()

        AdManager.getInstance().loadRewardAd(activity, AdOptions.Builder(420).build(), callback)
        // No fill is set here, so the load reports an error and nothing is dismissed.
        waitFor("reward error") { callback.error != null || callback.loaded != null }
        assertNotNull(callback.error)
        assertEquals(0, callback.dismissed)
        server.stop()
    }

    @Test
    fun baiduRewardVideoPlaysThroughTheBaiduLoaderAndItsCloseDismisses() {
        val server = startAdServer()
        BaiduJkRewardWrapLoader.setFill(baiduPositionId, true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = RecordingCallback()

        // Options 421 lead to item 42101, which BaiduJkRewardWrapLoader plays.
        AdManager.getInstance().loadRewardAd(activity, AdOptions.Builder(421).build(), callback)
        waitFor("reward played") { callback.dismissed > 0 || callback.error != null }

        assertEquals(listOf(42101), callback.loaded!!.map { it.adItem.advertId })
        assertEquals(1, callback.dismissed)
        waitFor("view count") { server.count("view", 42101) == 1 }
        server.stop()
    }
}
