/*
 * Drives the course list screens under Robolectric against DevServer, checking what rows show and
 * which activity a tap starts. Most tests build a bare FragmentActivity as host and let the
 * screen's launcher or start method record an intent on it. The real activity is then built from
 * that recorded intent. Lists load in the background, so every check first waits through
 * CourseTestSupport.waitFor. It then measures and lays out the RecyclerView so view holders exist
 * before rows are read or clicked. The two private helpers share this wait, lay out and read
 * sequence for the course tab and for the grouped lists.
 */
package course

import android.view.View
import android.widget.TextView
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.CourseApi
import app.route.DataProviderRegistry
import app.route.NavRoutes
import app.course.binder.MoreItem
import app.course.ui.CourseFragment
import app.teacher.CourseGroupSubjectFragment
import app.teacher.RecentLearnFragment
import app.teacher.SubjectListFragment
import arch.BaseRecyclerFragment
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.course.CourseCenterActivity
import cn.selnotia.app.android.course.CourseChannelSectionActivity
import cn.selnotia.app.android.course.CourseDetailActivity
import cn.selnotia.app.android.course.CourseGroupActivity
import cn.selnotia.app.android.course.CourseLearningActivity
import cn.selnotia.app.android.model.entity.study.CourseGroupSubjectEntity
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import cn.selnotia.app.android.model.entity.study.LearnRecord
import cn.selnotia.app.android.model.entity.study.MyCourseInfo
import cn.selnotia.app.android.vip.VipCourseFragment
import cn.selnotia.app.android.vip.VipSubjectActivity
import devserver.DevServer
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The course lists reached from the Mine tab and the course tab: recent learning, a course group, a section, VIP courses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class CourseListScreensTest {
    /**
     * Each test begins with DevServer started and no user logged in, since startServer also logs
     * out.
     */
    @Before
    fun setUp() = CourseTestSupport.startServer()

    @Test
    fun courseCenterListsTheCourseLearnedLastAndARowOpensItsLearning() {
        // nanoTime gives the user a new name on each run, so grants and progress recorded under an
        // earlier name are not read back for this one.
        val user = "course-center-" + System.nanoTime()
        AccountManager.getInstance().login(user, "secret")
        // Runs what the login posted to the main looper before the grant and progress calls below.
        ShadowLooper.idleMainLooper()
        // Goods 3002 is the goods whose detail the second course row of a section opens, and
        // course 802 carries the same title in the recent list below.
        DevServer.grantGoods(user, 3002L)
        // Records progress in course 802 for this user. The recent list is then expected to name
        // the course and its last learned item, and a click carries 802 as the course id.
        CourseApi().updateProgress(802L, 70022L, 80221L, 60_000L)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The launcher only records an intent on the host. The next line builds
        // CourseCenterActivity from that recorded intent.
        CourseCenterActivity.launcher.launch(host)
        val activity = Robolectric.buildActivity(CourseCenterActivity::class.java,
            shadowOf(host).nextStartedActivity).setup().get()
        // single() fails the test if the center holds no RecentLearnFragment or more than one.
        val recent = activity.supportFragmentManager.fragments.filterIsInstance<RecentLearnFragment>().single()
        // The recent list fills in the background, so the test waits for a LearnRecord before
        // reading rows.
        CourseTestSupport.waitFor { recent.items.any { it is LearnRecord } }
        val list = recent.recyclerView
        // Measuring and laying out with a 1080 by 3000 size makes the list bind rows, so the view
        // holder lookup below has a row to return.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 3000)
        // Position 0 is assumed to be the record row; a null holder there makes the !! throw.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("申论高分写作课", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("上次学到：总分总结构", row.findViewById<TextView>(R.id.learning_progress).text.toString())

        row.performClick()
        val learn = shadowOf(activity).nextStartedActivity
        assertEquals(CourseLearningActivity::class.java.name, learn.component!!.className)
        assertEquals(802L, learn.getLongExtra(CourseLearningActivity.EXTRA_COURSE_ID, -1L))
    }

    @Test
    fun courseGroupRowOfTheCourseTabListsTheGroupsCourses() {
        // Taps the first CourseGroupSubjectEntity row of channel 1 and checks which activity it
        // starts.
        val intent = tapRowOfTheCourseTab { it is CourseGroupSubjectEntity }
        assertEquals(CourseGroupActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(CourseGroupActivity::class.java, intent).setup().get()
        val group = activity.supportFragmentManager.fragments.filterIsInstance<CourseGroupSubjectFragment>().single()
        // rowTitles reads tv_title from each bound row in adapter order, so the list must match
        // both the titles and their order.
        assertEquals(listOf("行测数量关系精讲", "申论高分写作课"), rowTitles(group))
    }

    @Test
    fun moreRowOfASectionListsItsCoursesAndACourseOpensItsDetail() {
        // A MoreItem row is the section's "more" link; its tap leads to
        // CourseChannelSectionActivity.
        val intent = tapRowOfTheCourseTab { it is MoreItem }
        assertEquals(CourseChannelSectionActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(CourseChannelSectionActivity::class.java, intent).setup().get()
        val section = activity.supportFragmentManager.fragments.filterIsInstance<SubjectListFragment>().single()
        assertEquals(listOf("行测数量关系精讲", "申论高分写作课", "行测申论全程班", "笔试系统课（组合）"), rowTitles(section))

        // Position 1 is the second course. Its detail opens with goods id 3002, so a course row
        // carries the id of its goods, not a course id.
        section.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(3002L, detail.getLongExtra(CourseDetailActivity.EXTRA_GOODS_ID, -1L))
    }

    @Test
    fun vipCoursesPageListsTheMembershipCoursesOfTheLabelAndARowOpensItsDetail() {
        // Registers data providers and navigation routes before VipSubjectActivity starts; no
        // other test in this class calls these.
        DataProviderRegistry.registerProviders()
        NavRoutes.registerAll()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        VipSubjectActivity.start(host, VipSubjectActivity.TYPE_COURSE)
        val activity = Robolectric.buildActivity(VipSubjectActivity::class.java,
            shadowOf(host).nextStartedActivity).setup().get()
        // first(), not single(): only the first VipCourseFragment is checked, even if the activity
        // holds more than one.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<VipCourseFragment>().first()
        CourseTestSupport.waitFor { page.items.any { it is MyCourseInfo } }
        // Exactly one MyCourseInfo is expected among the items, which may also hold rows of other
        // types.
        assertEquals(listOf("行测数量关系精讲"), page.items.filterIsInstance<MyCourseInfo>().map { it.name })
        val list = page.recyclerView
        list.measure(0, 0)
        // A 10000-pixel height lets the rows bind even when the course row sits lower in the list.
        list.layout(0, 0, 1080, 10000)
        // The row index comes from the first MyCourseInfo in the items, since items of other types
        // may come before it.
        val row = list.findViewHolderForAdapterPosition(page.items.indexOfFirst { it is MyCourseInfo })!!.itemView
        assertEquals("行测数量关系精讲", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("3节课", row.findViewById<TextView>(R.id.course_period).text.toString())

        row.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, detail.component!!.className)
        // The row opens the detail of goods 3001, the goods of the course shown.
        assertEquals(3001L, detail.getLongExtra(CourseDetailActivity.EXTRA_GOODS_ID, -1L))
    }

    /** Taps the first row of the recommended channel that matches and returns the screen it starts. */
    private fun tapRowOfTheCourseTab(match: (Any?) -> Boolean): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The channel is added straight into the host's content view with commitNow, so its view
        // exists on the next line.
        val channel = CourseFragment.newInstance(1L)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, channel).commitNow()
        val list = channel.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        // Waits until the adapter holds a matching item, since only loaded rows can be tapped.
        CourseTestSupport.waitFor { (list.adapter as MultiTypeAdapter).items.any(match) }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)
        // indexOfFirst would give -1 with no match, but the wait above has already seen one.
        val row = list.findViewHolderForAdapterPosition((list.adapter as MultiTypeAdapter).items.indexOfFirst(match))!!.itemView
        // The "more" row takes taps on its text only.
        (row.findViewById<View>(R.id.tv_click_more) ?: row).performClick()
        // Returns the intent the tap recorded on the host without starting it. Callers build the
        // activity from it themselves.
        return shadowOf(host).nextStartedActivity
    }

    /** The titles the list's rows show, once its first page is in. */
    private fun rowTitles(fragment: BaseRecyclerFragment<*>): List<String> {
        // A CourseSubjectEntity among the items shows that the first page has loaded.
        CourseTestSupport.waitFor { fragment.items.any { it is CourseSubjectEntity } }
        val list = fragment.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)
        // mapNotNull drops positions with no bound holder or no tv_title, so rows of other kinds
        // add no titles.
        return (0 until list.adapter!!.itemCount).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_title)?.text?.toString()
        }
    }
}
