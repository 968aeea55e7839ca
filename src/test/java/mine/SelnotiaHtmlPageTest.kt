package mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import cn.callalin.android.core.webview.HtmlExtra
import cn.selnotia.app.android.common.SelnotiaHtmlActivity
import cn.selnotia.app.android.study.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The H5 page: loads its url; the page's yap/h5 call opens the pay page and reports payFinished. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class SelnotiaHtmlPageTest {

    private fun openPage(): SelnotiaHtmlActivity {
        SelnotiaHtmlActivity.launch(RuntimeEnvironment.getApplication(), HtmlExtra("https://h5.example/vip"))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(SelnotiaHtmlActivity::class.java, started).setup().get()
    }

    @Test
    fun yapH5OpensPayAndSendsPayFinishedWhateverThePayResult() {
        val page = openPage()
        val webView = page.webView
        assertEquals("https://h5.example/vip", shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://bridge.app.example/yap/h5?goodsId=42"))
        shadowOf(Looper.getMainLooper()).idle()

        val payIntent = shadowOf(page).nextStartedActivityForResult
        assertEquals(PayActivity::class.java.name, payIntent.intent.component?.className)
        assertEquals(42L, payIntent.intent.getLongExtra(PayActivity.EXTRA_GOODS_ID, 0))

        // The pay stand-in answers unpaid; the page is told the payment flow finished anyway.
        shadowOf(page).receiveResult(payIntent.intent, Activity.RESULT_CANCELED, Intent())
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"event\":\"payFinished\""))
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("window.yapEvent"))
    }

    @Test
    fun yapH5WithoutGoodsIdIsRefusedAndOpensNothing() {
        val page = openPage()
        val webView = page.webView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://bridge.app.example/yap/h5?callback=cb")
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(page).nextStartedActivityForResult }.map { it.intent.component?.className }
        assertTrue(started.none { it == PayActivity::class.java.name })
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("没有goodsId"))
    }

    @Test
    fun launchWithoutUrlOpensNothing() {
        SelnotiaHtmlActivity.launch(RuntimeEnvironment.getApplication(), HtmlExtra())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
