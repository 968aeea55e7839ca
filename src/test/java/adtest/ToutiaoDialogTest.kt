/*
 * Shows the dialog popup built with options 408, using a TTAdSdk fill for one code id. It checks
 * that the item the fill yields comes first and renders as one express view in adContainer at
 * 300×450 dp with its image. It then checks that a touch on the close view dismisses the dialog.
 * clearFill resets the fill after the test.
 */
package adtest

import advert.AdManager
import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.priv.data.AdServer
import com.bytedance.sdk.openadsdk.TTAdSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToutiaoDialogTest {
    private val codeId = "945123456"

    @After
    fun clearFill() = TTAdSdk.setFill(codeId, null)

    @Test
    fun toutiaoDialogAdShowsItsExpressViewAndClosesOnTheCloseButton() {
        val server = startAdServer()
        TTAdSdk.setFill(codeId, TTAdSdk.Fill("头条广告", "描述", server.baseUrl() + AdServer.IMAGE_PATH, "https://ad.example.com/tt"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = RecordingCallback()

        AdManager.getInstance().showAd(activity, AdOptions.Builder(408).setStyle(AdOptions.Style.DIALOG).build(), callback)
        waitFor("popup items") { callback.loaded != null || callback.error != null }

        // The item from the fill, 40803, is listed before the direct item 40801.
        assertEquals(listOf(40803, 40801), callback.loaded!!.map { it.adItem.advertId })
        val dialog = ShadowDialog.getLatestDialog()
        val container = dialog.findViewById<ViewGroup>(R.id.adContainer)
        assertEquals(1, container.childCount)
        // drawn at the 300×450 dp the dialog asks for, with its image
        val density = activity.resources.displayMetrics.density
        // At density 1.5, for example, this is 450 by 675 px.
        assertEquals(Math.round(300 * density), container.layoutParams.width)
        assertEquals(Math.round(450 * density), container.layoutParams.height)
        // The express view's first child is the ad image, which is filled in later from the test
        // server, hence the wait.
        val image = (container.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
        waitFor("ad image") { image.drawable != null }
        // The close view gets a lone ACTION_UP event with no ACTION_DOWN before it, and the
        // assertions show that alone dismisses the dialog.
        val now = SystemClock.uptimeMillis()
        dialog.findViewById<android.view.View>(R.id.close)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(1, callback.dismissed)
        assertFalse(dialog.isShowing)
        server.stop()
    }
}
