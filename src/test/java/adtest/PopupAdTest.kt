/*
 * Shows the dialog-style popup built with AdOptions 408 through AdManager and checks what follows
 * a click, a close, and a load with no ad domain set. Each test waits on RecordingCallback for the
 * load and acts on the dialog ShadowDialog saw last. It then waits for the ad server's counts,
 * which arrive in the background.
 */
package adtest

import advert.AdManager
import android.app.Activity
import android.app.Application
import android.view.View
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.webview.HtmlExtra
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.priv.data.AdDomainManager
import cn.callalin.android.sdk.priv.logic.stat.web.AdWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopupAdTest {
    @Test
    fun popupAdClickedOpensItsPageLeavesAppAndCloses() {
        val server = startAdServer()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = RecordingCallback()

        AdManager.getInstance().showAd(activity, AdOptions.Builder(408).setStyle(AdOptions.Style.DIALOG).build(), callback)
        // Waiting for either outcome also ends the wait on a load error, after which the loaded!!
        // below fails at once instead of timing out.
        waitFor("popup items") { callback.loaded != null || callback.error != null }

        // The proxy item has no Tencent ad to stand for, so only the direct item is left.
        assertEquals(listOf(40801), callback.loaded!!.map { it.adItem.advertId })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.adsdk__image).performClick()

        waitFor("click count") { server.count("click", 40801) == 1 }
        // The click starts the landing page through the application, so the started intent is read
        // from the application's shadow.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(AdWebActivity::class.java.name, started.component!!.className)
        val extra = started.getSerializableExtra(HtmlExtra.EXTRA_KEY) as HtmlExtra
        assertEquals("https://ad.example.com/landing/40801", extra.originUrl)
        // One click both leaves the app and dismisses the popup, and each is reported once.
        assertEquals(1, callback.leftApp)
        assertEquals(1, callback.dismissed)
        assertFalse(dialog.isShowing)
        server.stop()
    }

    @Test
    fun withNoDomainSetTheAdsComeFromTheLocalServerOnAFreePortThough8089IsTaken() {
        // The domain is global and earlier tests point it at their own server, so it is cleared
        // first.
        AdDomainManager.setDomain(null)
        // Holding port 8089 on loopback checks that loading still works with that port taken. If
        // the port is already taken, nothing is held and nothing is closed.
        val taken = try { ServerSocket(8089, 1, InetAddress.getLoopbackAddress()) } catch (e: IOException) { null }
        try {
            val callback = RecordingCallback()
            AdManager.getInstance().showAd(Robolectric.buildActivity(Activity::class.java).setup().get(),
                    AdOptions.Builder(408).setStyle(AdOptions.Style.DIALOG).build(), callback)
            waitFor("popup items") { callback.loaded != null || callback.error != null }
            assertEquals(listOf(40801), callback.loaded!!.map { it.adItem.advertId })
        } finally {
            // The port is freed even when an assertion fails.
            taken?.close()
        }
    }

    @Test
    fun popupCloseButtonDismissesAndCountsTheClose() {
        val server = startAdServer()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = RecordingCallback()

        AdManager.getInstance().showAd(activity, AdOptions.Builder(408).setStyle(AdOptions.Style.DIALOG).build(), callback)
        waitFor("popup items") { callback.loaded != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.adsdk__close).performClick()

        assertEquals(1, callback.dismissed)
        // A close dismisses the popup without counting as leaving the app.
        assertEquals(0, callback.leftApp)
        waitFor("close count") { server.count("close", 40801) == 1 }
        server.stop()
    }
}
