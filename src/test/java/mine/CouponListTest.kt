/*
 * Opens the coupon screen for a newly signed-in user against the dev server and checks both tabs.
 * The first tab lists one coupon, shows its amount and condition, and opens a dialog when tapped.
 * The second tab ends in the empty state. The data arrives from background work, so waitFor polls
 * the main looper until the fragment's items or state change.
 */
package mine

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.study.pay.CouponListFragment
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.widget.StateLayout
import cn.selnotia.app.android.R
import cn.selnotia.app.android.model.dataprovider.impl.CouponDataProviderImpl
import cn.selnotia.app.android.model.entity.study.CouponEntity
import cn.selnotia.app.android.study.MyCouponActivity
import cn.selnotia.app.android.study.provider.CouponDataProvider
import devserver.DevServer
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** My coupons: the unused tab lists the user's coupon, the used tab says none was used. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class CouponListTest {

    /**
     * waitFor polls for up to 10 s of wall time, sleeping 20 ms and then running the due
     * main-looper tasks in each round. On timeout it returns quietly, so the assertion after it
     * reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun unusedCouponIsListedAndExplainedWhenTapped() {
        DevServer.start()
        // The provider is registered before the activity is built, so the list fragments can find
        // it when they load.
        ServiceLocator.register(CouponDataProvider::class.java, CouponDataProviderImpl::class.java)
        // nanoTime makes the name unique, so each run signs in a new user.
        AccountManager.getInstance().login("mine-coupon-" + System.nanoTime(), "secret")
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(MyCouponActivity::class.java).setup().get()
        val tabs = activity.supportFragmentManager.fragments.filterIsInstance<CouponListFragment>()
        val unused = tabs[0]
        waitFor { unused.items.any { it is CouponEntity } }

        // single() fails unless exactly one coupon was listed.
        val coupon = unused.items.filterIsInstance<CouponEntity>().single()
        assertEquals("新人专享券", coupon.name)
        val recycler = unused.recyclerView
        // A RecyclerView binds no rows before a layout pass. Measuring and laying it out at 1000
        // by 3000 lets findViewHolderForAdapterPosition return the row.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 3000)
        val row = recycler.findViewHolderForAdapterPosition(unused.items.indexOf(coupon))!!.itemView
        assertEquals("¥10", row.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals("满99元可用", row.findViewById<TextView>(R.id.tv_condition).text.toString())
        // a coupon with no goods page explains how it is used
        row.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        activity.findViewById<ViewPager>(R.id.pager).currentItem = 1
        // The idle lets the pager create the second tab's fragment before the fragments are read
        // again.
        shadowOf(Looper.getMainLooper()).idle()
        val used = activity.supportFragmentManager.fragments.filterIsInstance<CouponListFragment>()[1]
        // stateLayout is read with ?. because the fragment's view may not exist yet.
        waitFor { used.stateLayout?.state == StateLayout.STATE_EMPTY }
        assertEquals(StateLayout.STATE_EMPTY, used.stateLayout.state)
        assertTrue(used.items.none { it is CouponEntity })
    }
}
