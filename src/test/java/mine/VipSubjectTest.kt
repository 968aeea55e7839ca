/*
 * Reaches the VIP subject page the way a user does: open starts the DevServer, registers data
 * providers and routes, hosts the Mine tab fragment, clicks one of its links and builds
 * VipSubjectActivity from the intent that click started. The tests check the title and one pager
 * page per label for the courses link, that the 行测 books page lists only label 5000's books, and
 * that a guest's tap on the VIP button opens the pay page and sign-in together. Cancelling sign-in
 * must close the pay page, while completing it must let the order go through.
 */
package mine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.ebook.ui.EbookListFragment
import app.route.DataProviderRegistry
import app.route.NavRoutes
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.activity.LoginActivity
import cn.selnotia.app.android.R
import cn.selnotia.app.android.gongkao.main.MyFragment
import cn.selnotia.app.android.model.entity.study.EBook
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.vip.VipCourseFragment
import cn.selnotia.app.android.vip.VipSubjectActivity
import devserver.DevServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.waitUntil

/** The Mine tab's VIP courses and books links open the VIP page: one channel page per exam label of the user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class VipSubjectTest {

    private fun open(link: Int): VipSubjectActivity {
        DevServer.start()
        // Providers and routes are registered before anything is built, so they are in place for
        // the fragment and for the page the link opens.
        DataProviderRegistry.registerProviders()
        NavRoutes.registerAll()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<View>(link).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(VipSubjectActivity::class.java.name, intent.component?.className)
        // Built from the captured intent, so the page receives the extras the link set; the two
        // links lead to different titles and page fragments.
        val activity = Robolectric.buildActivity(VipSubjectActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun vipCoursesLinkShowsAChannelPagePerLabel() {
        val activity = open(cn.selnotia.app.android.gongkao.R.id.tv_vip_course)
        assertEquals("会员课程", activity.findViewById<TextView>(R.id.title).text.toString())
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        // Page titles are read by index from the pager adapter; the expected order is 行测 then 申论.
        assertEquals(listOf("行测", "申论"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertTrue(activity.supportFragmentManager.fragments.any { it is VipCourseFragment })
    }

    @Test
    fun vipBooksLinkListsTheBooksOfTheChannelsLabel() {
        val activity = open(cn.selnotia.app.android.gongkao.R.id.tv_vip_book)
        assertEquals("会员书籍", activity.findViewById<TextView>(R.id.title).text.toString())
        // the 行测 page (label 5000) lists that label's books, none of 申论
        val page = activity.supportFragmentManager.fragments.filterIsInstance<EbookListFragment>()
            .first { it.requireArguments().getLong("related_id") == 5000L }
        // The books arrive after the page is built; waiting for the first EBook keeps the check
        // from running on an empty list.
        waitUntil { page.adapter.items.any { it is EBook } }
        val ids = page.adapter.items.filterIsInstance<EBook>().map { it.ebookId }
        // Books 401 to 403 are expected under label 5000, and 404 must be absent.
        assertTrue(ids.containsAll(listOf(401L, 402L, 403L)) && 404L !in ids)
    }

    @Test
    fun aGuestsOpenVipAsksForSignInFirstAndThenOrders() {
        AccountManager.getInstance().logout()
        val activity = open(cn.selnotia.app.android.gongkao.R.id.tv_vip_course)
        // Each call taps the VIP button, builds the pay page from what the subject page started,
        // and takes the sign-in intent from the application's queue rather than the subject
        // page's; the sign-in controller is returned set up and still live so the caller can drive
        // it.
        fun openVip(): Pair<PayActivity, ActivityController<LoginActivity>> {
            activity.findViewById<View>(R.id.btn_vip).performClick()
            val pay = Robolectric.buildActivity(PayActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, login.component?.className)
            return pay to Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        }

        // Leaving the sign-in screen closes the pay page too.
        val (left, cancelled) = openVip()
        // Back followed by the pause, stop and destroy sequence stands for leaving sign-in; idling
        // the looper lets the pay page react before isFinishing is checked.
        cancelled.get().onBackPressed()
        cancelled.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(left.isFinishing)

        val (pay, login) = openVip()
        // The form is the content view's first child; its first two children take the name and
        // password and the third submits.
        val form = (login.get().findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as TextView).text = "vip-guest-" + System.nanoTime()
        (form.getChildAt(1) as TextView).text = "secret"
        form.getChildAt(2).performClick()
        // An order number appearing after sign-in shows the pay page went on to order, and it must
        // still be open.
        waitUntil { pay.orderNumber != null }
        assertFalse(pay.isFinishing)
    }
}
