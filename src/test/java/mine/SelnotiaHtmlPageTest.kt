/*
 * Drives the H5 page activity under Robolectric against the local DevServer. openPage launches it
 * through its own launch helper and builds it from the started intent; signIn logs a fresh user in
 * and seeds VipManager with the server's current membership; payIntent feeds a bridge URL to the
 * web view client and captures the pay page started for a result. The tests check the loaded url,
 * that the pay page's result, paid or not, reaches the page's JavaScript as a payFinished event
 * and refreshes membership, that the pay page finishes only once the pay service marks the order
 * paid, and that a missing goodsId or url opens nothing.
 */
package mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.webview.HtmlExtra
import cn.callalin.android.pay.PayManager
import cn.selnotia.app.android.common.SelnotiaHtmlActivity
import cn.selnotia.app.android.model.entity.vip.VipStatus
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.utils.VipManager
import devserver.DevServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.waitUntil
import vip.VipApi

/** The H5 page: loads its url; the page's yap/h5 call opens the pay page and reports payFinished; the pay page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class SelnotiaHtmlPageTest {

    /**
     * launch only queues the intent on the application; building the activity from that same
     * intent is what hands its extras, the url among them, to the page.
     */
    private fun openPage(): SelnotiaHtmlActivity {
        SelnotiaHtmlActivity.launch(RuntimeEnvironment.getApplication(), HtmlExtra("https://h5.example/vip"))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(SelnotiaHtmlActivity::class.java, started).setup().get()
    }

    /**
     * The DevServer is started before the login so both the login and the membership query below
     * reach it; nanoTime in the name gives each test a new account with no membership.
     */
    private fun signIn(): String {
        DevServer.start()
        val user = "h5-pay-" + System.nanoTime()
        AccountManager.getInstance().login(user, "secret")
        // Runs whatever the login posted to the main thread before the membership is read.
        shadowOf(Looper.getMainLooper()).idle()
        // what the app knows of the membership: the server's answer now (none)
        VipManager.instance.update(VipApi().getVipInfo())
        return user
    }

    /**
     * Stands in for the page navigating to the bridge URL: shouldOverrideUrlLoading must return
     * true, so the web view does not load it, and after the looper runs the page must have started
     * PayActivity for a result with the goodsId from the query string. The returned intent is the
     * one receiveResult later matches.
     */
    private fun payIntent(page: SelnotiaHtmlActivity, goodsId: Long): Intent {
        val webView = page.webView
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://bridge.app.example/yap/h5?goodsId=$goodsId"))
        shadowOf(Looper.getMainLooper()).idle()
        val payIntent = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(PayActivity::class.java.name, payIntent.component?.className)
        // The default 0 makes a missing extra fail the comparison for any nonzero goodsId.
        assertEquals(goodsId, payIntent.getLongExtra(PayActivity.EXTRA_GOODS_ID, 0))
        return payIntent
    }

    @Test
    fun yapH5OpensPayAndSendsPayFinishedWhateverThePayResult() {
        val user = signIn()
        val page = openPage()
        val webView = page.webView
        assertEquals("https://h5.example/vip", shadowOf(webView).lastLoadedUrl)
        val payIntent = payIntent(page, 42)

        // Membership set on the server meanwhile is known once the pay page returns, paid or not.
        DevServer.setVip(user, 5000L, true)
        shadowOf(page).receiveResult(payIntent, Activity.RESULT_CANCELED, Intent())
        // The event goes out as script that starts with window.yapEvent and carries a JSON field
        // event with the value payFinished, even though the result code was RESULT_CANCELED.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"event\":\"payFinished\""))
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("window.yapEvent"))
        // Membership is awaited rather than asserted at once, since the refresh after the result
        // need not have finished yet.
        waitUntil { VipManager.instance.isVip() }
    }

    @Test
    fun payPageOrdersTheGoodsAndIsPaidOnlyOnceThePayServiceSaysSo() {
        signIn()
        // The pay page is built from the intent the H5 page started, so it sees goods id 9100
        // exactly as the bridge passed it.
        val pay = Robolectric.buildActivity(PayActivity::class.java, payIntent(openPage(), 9100)).setup().get()
        waitUntil { pay.orderNumber != null }
        // findViewsWithText matches views whose text contains the given text; single fails the
        // test if there are none or several.
        fun view(text: String) = ArrayList<View>().also { pay.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()
        assertTrue((view("订单号") as TextView).text.startsWith("会员"))

        // The pay service answers unpaid: the page stays, the server gives nothing.
        view("确认支付").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(pay.isFinishing)
        assertEquals(VipStatus.NOT_VIP.value, VipApi().getVipInfo().vipStatus)

        // Marking this order paid in the pay service is what lets the second confirm succeed; the
        // first click, with the same order unpaid, left the page open and the server still
        // reported no membership.
        PayManager.markPaidForTest(pay.orderNumber)
        view("确认支付").performClick()
        waitUntil { pay.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertEquals(VipStatus.VIP.value, VipApi().getVipInfo().vipStatus)
        waitUntil { VipManager.instance.isVip() }
    }

    @Test
    fun yapH5WithoutGoodsIdIsRefusedAndOpensNothing() {
        val page = openPage()
        val webView = page.webView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://bridge.app.example/yap/h5?callback=cb")
        shadowOf(Looper.getMainLooper()).idle()
        // Drains every activity started for a result; generateSequence stops at the first null, so
        // the check covers all of them, not only the latest.
        val started = generateSequence { shadowOf(page).nextStartedActivityForResult }.map { it.intent.component?.className }
        assertTrue(started.none { it == PayActivity::class.java.name })
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("没有goodsId"))
    }

    @Test
    fun launchWithoutUrlOpensNothing() {
        // An HtmlExtra with no url makes launch start no activity at all.
        SelnotiaHtmlActivity.launch(RuntimeEnvironment.getApplication(), HtmlExtra())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
