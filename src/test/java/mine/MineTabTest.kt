/*
 * Hosts MyFragment in a bare FragmentActivity, with MineDataProviderImpl registered and the dev
 * server running, and checks what the tab shows and starts for signed-out and signed-in users.
 * show() adds the fragment synchronously and idles the looper. Texts filled in from server answers
 * are awaited with waitFor. Each click is checked by reading the next started intent, either from
 * the host activity or from the application through started(). Some tests start a page with that
 * intent and read the text it shows.
 */
package mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.activity.LoginActivity
import cn.callalin.android.account.activity.UserProfileActivity
import cn.callalin.android.core.webview.HtmlExtra
import cn.callalin.android.message.activity.MessageListActivity
import cn.callalin.android.qichetoutiao.lib.news.ChannelNewsActivity
import cn.selnotia.app.android.common.SelnotiaHtmlActivity
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.dataproviders.MineDataProviderImpl
import cn.selnotia.app.android.gongkao.main.MyFragment
import cn.selnotia.app.android.main.ConsigneeListActivity
import cn.selnotia.app.android.main.SettingActivity
import cn.selnotia.app.android.main.provider.MineDataProvider
import cn.selnotia.app.android.widget.SettingItem
import devserver.DevServer
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import practice.PracticeFragmentAdapter
import router.AdvertImageSaver
import startup.SdkInitializer

/** The Mine tab: header, VIP panel, per-label stats and links, signed out and signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class MineTabTest {

    @Before
    fun setUp() {
        DevServer.start()
        // The registration runs before each test, so every fragment built by show() has this
        // provider available.
        ServiceLocator.register(MineDataProvider::class.java, MineDataProviderImpl::class.java)
    }

    /**
     * This polls for up to 10 s, sleeping 20 ms and then running the due main-looper tasks in each
     * round. On timeout it simply returns, and the assertion that follows fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun show(): Pair<FragmentActivity, View> {
        // A plain FragmentActivity is enough as the host, so no other app screen is needed.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyFragment()
        // commitNow adds the fragment before it returns, so requireView() does not throw. The idle
        // then runs what the fragment posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment.requireView()
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun signedOutUserIsAskedToSignInAndLinksNeedIt() {
        // a user signs out, as the app's listeners see it (an earlier test may have left any state)
        AccountManager.getInstance().login("mine-out-" + System.nanoTime(), "secret")
        shadowOf(Looper.getMainLooper()).idle()
        AccountManager.getInstance().logout()
        // Idling after the login and again after the logout runs whatever each account change
        // posted to the main looper before the fragment is built.
        shadowOf(Looper.getMainLooper()).idle()
        val (activity, root) = show()
        assertEquals("立即登录", text(root, R.id.tv_name))
        assertEquals("登录后可同步我的练习记录及错题", text(root, R.id.tv_desc))
        // The VIP status text is set later than the header, so the test waits until it is not
        // empty.
        waitFor { text(root, R.id.tv_vip_status).isNotEmpty() }
        assertEquals("开通会员", text(root, R.id.tv_vip_status))
        // one stats page per exam kind
        val adapter = root.findViewById<ViewPager>(R.id.view_pager).adapter as PracticeFragmentAdapter
        assertEquals(listOf("行测", "申论"), (0 until adapter.count).map { adapter.getTabTitle(it) })
        assertEquals("课程中心", root.findViewById<SettingItem>(R.id.setting_course_center).titleView.text.toString())

        // While signed out, the address entry starts LoginActivity, but the settings entry opens
        // SettingActivity directly.
        root.findViewById<View>(R.id.setting_consignee).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        root.findViewById<View>(R.id.setting_setting).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun signedInUserSeesNameStatsAndOpensAddresses() {
        // nanoTime gives a new user each run. The header shows that user name as written.
        val user = "mine-tab-" + System.nanoTime()
        AccountManager.getInstance().login(user, "secret")
        shadowOf(Looper.getMainLooper()).idle()
        val (activity, root) = show()
        assertEquals(user, text(root, R.id.tv_name))
        assertEquals("勤练习、多做题，考试才能有把握", text(root, R.id.tv_desc))
        // the 行测 page shows the user's counts from the server
        waitFor { root.findViewById<TextView>(R.id.tv_info1)?.text?.isNotEmpty() == true }
        assertEquals("0", text(root, R.id.tv_info1))
        assertEquals("正确率", text(root, R.id.tv_label2))

        root.findViewById<View>(R.id.setting_consignee).performClick()
        // Once signed in, the same entry opens the address list instead of the login page.
        assertEquals(ConsigneeListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * This reads and removes the next started intent recorded for the application.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * This builds the started page from the intent and returns the text of the first child of its
     * content view. The cast fails the test if that child is not a TextView.
     */
    private fun pageText(intent: android.content.Intent, page: Class<out android.app.Activity>) =
        (Robolectric.buildActivity(page, intent).setup().get().findViewById<android.view.ViewGroup>(android.R.id.content)
            .getChildAt(0) as TextView).text.toString()

    @Test
    fun feedbackOpensItsWebPageInTheH5Page() {
        val (_, root) = show()
        root.findViewById<View>(R.id.setting_feedback).performClick()
        val page = started()
        assertEquals(SelnotiaHtmlActivity::class.java.name, page.component?.className)
        // The feedback URL reaches the page through the serialized HtmlExtra, not as a plain
        // string extra.
        assertEquals("https://share.example/activity.example/subjecterror/feedback.html",
            (page.getSerializableExtra(HtmlExtra.EXTRA_KEY) as HtmlExtra).originUrl)
    }

    @Test
    fun signedInHeaderOpensTheProfileAndHotIssuesTheirNewsChannel() {
        // MineTestApp's initSdks does nothing, so this test starts the SDKs itself before it opens
        // the profile and news pages.
        SdkInitializer.init(RuntimeEnvironment.getApplication())
        val user = "mine-profile-" + System.nanoTime()
        AccountManager.getInstance().login(user, "secret")
        shadowOf(Looper.getMainLooper()).idle()
        val (_, root) = show()
        root.findViewById<View>(R.id.fl_user_info).performClick()
        // The profile page shows the signed-in user's name.
        assertEquals(user, pageText(started(), UserProfileActivity::class.java))

        AdvertImageSaver.openUrl("http://news.nav.example/channel/new_list?id=252&title=时政热点")
        // The channel page shows the URL's title parameter as its text.
        assertEquals("时政热点", pageText(started(), ChannelNewsActivity::class.java))
    }

    @Test
    fun bellOpensTheMessagePage() {
        val (_, root) = show()
        root.findViewById<View>(R.id.message_center_view).performClick()
        assertEquals(MessageListActivity::class.java.name, started().component?.className)
    }
}
