/*
 * Checks how the popup built with options 408 rebuilds its proxy items from what GDTAdSdk returns
 * for two position ids. A rebuilt item takes the fill's title, description, image and icon, and
 * its content is uploaded to the ad server. A tap on it is counted once, and a fill with a
 * rejected title drops the item instead. loadPopup holds the shared load steps, and clearFill
 * resets both fills after every test.
 */
package adtest

import advert.AdManager
import android.app.Activity
import android.app.Application
import android.widget.ImageView
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdOptions
import com.alibaba.fastjson.JSON
import com.qq.e.comm.managers.GDTAdSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThirdPartyReforgeTest {
    private val posId = "8863364436303842593"
    private val nativePosId = "1107001408"

    @After
    fun clearFill() {
        GDTAdSdk.setFill(posId, null)
        GDTAdSdk.setFill(nativePosId, null)
    }

    /**
     * Starts a dialog popup on a fresh activity and returns once it has loaded or failed.
     */
    private fun loadPopup(): RecordingCallback {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = RecordingCallback()
        AdManager.getInstance().showAd(activity, AdOptions.Builder(408).setStyle(AdOptions.Style.DIALOG).build(), callback)
        waitFor("popup items") { callback.loaded != null || callback.error != null }
        return callback
    }

    @Test
    fun tencentAdRebuildsTheProxyItemAndItsContentIsUploaded() {
        val server = startAdServer()
        // The image is served by the test server itself, so the popup can fetch it.
        GDTAdSdk.setFill(posId, GDTAdSdk.Fill("腾讯标题", "腾讯描述", server.baseUrl() + "/images/ad.png", null))

        val callback = loadPopup()

        val proxy = callback.loaded!!.single { it.adItem.advertId == 40802 }.adItem
        assertEquals("腾讯标题", proxy.title)
        assertEquals(server.baseUrl() + "/images/ad.png", proxy.content.images[0].image)
        // The upload is sent in the background, so the test waits for it before reading it.
        waitFor("proxy upload") { server.uploads().size == 1 }
        val upload = JSON.parseObject(server.uploads()[0])
        // advertId is sent as a string, and the fill's description ends up as the content's
        // subTitle.
        assertEquals("40802", upload.getString("advertId"))
        assertEquals("腾讯描述", upload.getJSONObject("content").getString("subTitle"))
        server.stop()
    }

    @Test
    fun tencentPopupShowsItsImageAndATapIsCountedOnce() {
        val server = startAdServer()
        GDTAdSdk.setFill(posId, GDTAdSdk.Fill("腾讯标题", "腾讯描述", server.baseUrl() + "/images/ad.png", null))

        val callback = loadPopup()

        val image = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.adsdk__image)
        waitFor("popup image") { image.drawable != null }
        image.performClick()
        waitFor("click count") { server.count("click", 40802) == 1 }
        assertEquals(1, callback.dismissed)
        // Fifty rounds of idling the main looper, 10 ms apart, give any second click report time
        // to arrive before the count is checked again.
        repeat(50) { advance(0); Thread.sleep(10) }
        assertEquals(1, server.count("click", 40802))
        server.stop()
    }

    @Test
    fun tencentAdWithADenyWordIsDroppedAndTrackedAsDenied() {
        val server = startAdServer()
        GDTAdSdk.setFill(posId, GDTAdSdk.Fill("在线博彩", "描述", server.baseUrl() + "/images/ad.png", null))

        val callback = loadPopup()

        // The proxy item 40802 is gone and only the direct item remains. Its request is still
        // tracked, but nothing is uploaded.
        assertEquals(listOf(40801), callback.loaded!!.map { it.adItem.advertId })
        waitFor("deny track") { server.count("proxyRequestSuccess", 40802) == 1 }
        assertEquals(0, server.uploads().size)
        server.stop()
    }

    @Test
    fun tencentNative10ItemTakesTheLoadedAdsDescriptionImageAndIcon() {
        val server = startAdServer()
        val image = server.baseUrl() + "/images/ad.png"
        GDTAdSdk.setFill(nativePosId, GDTAdSdk.Fill("原生标题", "原生描述", image, "$image?icon"))

        val callback = loadPopup()

        val item = callback.loaded!!.single { it.adItem.advertId == 40804 }.adItem
        assertEquals("原生描述", item.subTitle)
        // The item's images are replaced by the single fill image, and the icon comes from the
        // fill's fourth value.
        assertEquals(listOf(image), item.content.images.map { it.image })
        assertEquals("$image?icon", item.itemIconUrl)
        waitFor("view count") { server.count("view", 40804) == 1 }
        waitFor("proxy upload") { server.uploads().size == 1 }
        assertEquals("原生标题", JSON.parseObject(server.uploads()[0]).getJSONObject("content").getString("title"))
        server.stop()
    }
}
