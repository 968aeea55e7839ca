/*
 * Robolectric tests of CourseDetailActivity against the server that CourseTestSupport.startServer
 * starts before each test. The first opens the detail by package id 901, opens
 * CoursePackageDialogFragment from the action button and picks attribute values by clicking their
 * tag views, checking which other values stay enabled and the price of the chosen goods. It then
 * follows the dialog's enter button to PayActivity and its close button back to the detail, which
 * shows the chosen goods. The second opens goods 3001 and reads the teacher names from
 * TeacherListFragment on the pager's second page. RecyclerViews are measured and laid out by hand
 * at 1080 by 2000 so their rows exist to be read.
 */
package course

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.teacher.TeacherListFragment
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.course.CourseDetailActivity
import cn.selnotia.app.android.course.CoursePackageDialogFragment
import cn.selnotia.app.android.course.viewmodel.CourseDetailViewModel
import cn.selnotia.app.android.study.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The course detail's package dialog and its teachers tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class CourseDetailPartsTest {
    @Before
    fun setUp() = CourseTestSupport.startServer()

    /**
     * The extra's key decides whether the id is read as a package id or a goods id.
     */
    private fun detail(extra: String, id: Long): CourseDetailActivity =
        Robolectric.buildActivity(CourseDetailActivity::class.java, Intent().putExtra(extra, id)).setup().get()

    @Test
    fun packageDialogChoosesTheGoodsByItsAttributesAndEnrolsThroughPay() {
        AccountManager.getInstance().login("course-packet", "secret")
        // Clearing the shared attribute cache keeps attributes from an earlier test out of this
        // dialog.
        CourseDetailViewModel.attributeCache.clear()
        // A course packet card opens the detail with the packet id only.
        val detail = detail(CourseDetailActivity.EXTRA_PACKAGE_ID, 901L)
        val price = detail.findViewById<TextView>(R.id.tv_price)
        // With no goods chosen the price shows the package's range, here from 199 to 299.
        CourseTestSupport.waitFor { price.text.toString() == "¥199~299" }
        assertEquals("行测申论全程班", detail.findViewById<TextView>(R.id.tv_name).text.toString())

        // Enrolling with no goods chosen opens the dialog, one row of values per attribute.
        detail.findViewById<View>(R.id.tv_action).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<CoursePackageDialogFragment>().single()
        val root = dialog.requireView()
        val rows = root.findViewById<RecyclerView>(R.id.recycle_view)
        // Measuring with 0, an unspecified spec, then laying out creates the child row views that
        // the lookups below read.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 2000)
        // Searches the values of every attribute row; first throws NoSuchElementException when no
        // tag has that text.
        fun tag(value: String): TextView = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<ViewGroup>(R.id.fl_content) }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }
            .first { it.text.toString() == value }
        // Rows follow the attribute order, 班型 before 科目, whatever order the values are picked in.
        assertEquals(listOf("班型", "科目"), (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString()
        })

        // Picked out of id order (the subject first), the values still find their goods.
        tag("行测").performClick()
        ShadowLooper.idleMainLooper()
        // Laying out again rebinds the rows, so the enabled flags read next reflect the last pick.
        rows.layout(0, 0, 1080, 2000)
        assertTrue(tag("强化班").isEnabled)
        tag("强化班").performClick()
        ShadowLooper.idleMainLooper()
        rows.layout(0, 0, 1080, 2000)
        assertTrue(tag("行测").isEnabled)
        // With 强化班 chosen only 行测 stays enabled, so no goods pair 强化班 with 申论, and the pair chosen
        // costs 299.
        assertFalse(tag("申论").isEnabled)
        assertEquals("¥299", root.findViewById<TextView>(R.id.tv_price).text.toString())
        val enter = root.findViewById<TextView>(R.id.tv_enter)
        // The enter button is shown only after the chosen goods are resolved, which happens after
        // the click returns.
        CourseTestSupport.waitFor { enter.visibility == View.VISIBLE }

        // The chosen goods are not free for members: the pay stand-in is opened (and answers unpaid).
        enter.performClick()
        CourseTestSupport.waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val pay = shadowOf(detail).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        // The two picked values resolve to goods 3004, and that id is what the pay screen is sent.
        assertEquals(3004L, pay.getLongExtra(PayActivity.EXTRA_GOODS_ID, -1L))

        // Closing the dialog loads the chosen goods into the detail.
        root.findViewById<View>(R.id.iv_close).performClick()
        val name = detail.findViewById<TextView>(R.id.tv_name)
        // Closing loads goods 3004 into the detail; the selected names are joined with "、" in
        // attribute order, 强化班 before 行测, although 行测 was picked first.
        CourseTestSupport.waitFor { name.text.toString() == "行测数量关系精讲" }
        assertEquals("¥299", price.text.toString())
        assertEquals("强化班、行测", detail.findViewById<TextView>(R.id.tv_selected_names).text.toString())
    }

    @Test
    fun teachersTabListsTheCoursesTeachers() {
        val detail = detail(CourseDetailActivity.EXTRA_GOODS_ID, 3001L)
        val pager = detail.findViewById<ViewPager>(R.id.pager)
        // Two pages appear once the detail has loaded; the teachers are on page 1.
        CourseTestSupport.waitFor { pager.adapter?.count == 2 }
        assertEquals("授课老师", pager.adapter!!.getPageTitle(1))
        pager.currentItem = 1
        // Idling after the page change lets the pager create TeacherListFragment, which single
        // then expects to find exactly once.
        ShadowLooper.idleMainLooper()
        val teachers = detail.supportFragmentManager.fragments.filterIsInstance<TeacherListFragment>().single()
        val list = teachers.requireView().findViewById<RecyclerView>(R.id.recycler)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        // The names are expected in the order the server returns them.
        assertEquals(listOf("李老师", "王老师"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString()
        })
    }
}
