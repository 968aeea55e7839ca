/*
 * Tests the course tab and the course detail screen under Robolectric, with DevServer serving the
 * courses. The first test attaches CourseHomeFragment to a bare activity and waits for its pager's
 * two channels. It then reads the first channel's mixed item list and taps a course card. The
 * second test logs in and opens the detail for goods 3001. It checks that the action button goes
 * to pay while the goods are unowned, and to learning once DevServer has granted them. Loads
 * finish on background work, so each check waits first through CourseTestSupport.waitFor.
 */
package course

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.course.binder.CategoryItem
import app.course.ui.CourseFragment
import app.teacher.CourseChaptersFragment
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import app.course.ui.CourseHomeFragment
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.course.CourseDetailActivity
import cn.selnotia.app.android.course.CourseLearningActivity
import cn.selnotia.app.android.model.entity.study.CoursePacketSubjectData
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import cn.selnotia.app.android.model.entity.study.VideoSubjectEntity
import cn.selnotia.app.android.study.PayActivity
import devserver.DevServer
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The course tab and the course detail, on the server stand-in's courses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class CourseScreensTest {
    @Before
    fun setUp() = CourseTestSupport.startServer()

    @Test
    fun courseTabShowsTheChannelsCoursesAndACourseCardOpensItsDetail() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = CourseHomeFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewpager)
        // The pager fills after the channel list loads, and exactly two channels are expected.
        CourseTestSupport.waitFor { (pager.adapter?.count ?: 0) == 2 }
        assertEquals("推荐", pager.adapter!!.getPageTitle(0))

        // The first CourseFragment among the child fragments is taken to be the page at position
        // 0.
        val channel = home.childFragmentManager.fragments.filterIsInstance<CourseFragment>().first()
        val list = channel.requireView().findViewById<RecyclerView>(R.id.recycle_view)
        CourseTestSupport.waitFor { (list.adapter as MultiTypeAdapter).items.any { it is CourseSubjectEntity } }
        val items = (list.adapter as MultiTypeAdapter).items
        // The channel mixes item types: three course entities in this order, at least one package
        // and two videos.
        assertEquals(listOf("行测数量关系精讲", "申论高分写作课", "行测入门公开课"),
            items.filterIsInstance<CourseSubjectEntity>().map { it.name })
        assertTrue(items.any { it is CoursePacketSubjectData })
        assertEquals(2, items.count { it is VideoSubjectEntity })

        // A course card opens the detail of the course's goods.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)
        // Clicks the first course entity's adapter position, found from the same items list.
        val position = items.indexOfFirst { it is CourseSubjectEntity }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, started.component!!.className)
        // The card opens the detail with the goods id 3001, not a course id.
        assertEquals(3001L, started.getLongExtra(CourseDetailActivity.EXTRA_GOODS_ID, -1L))
    }

    @Test
    fun unpaidCourseEnrolsThroughPayWhileAnOwnedOneStartsLearning() {
        AccountManager.getInstance().login("course-learner", "secret")
        // Runs what the login posted to the main looper, so the detail loads for this user.
        ShadowLooper.idleMainLooper()
        val controller = Robolectric.buildActivity(CourseDetailActivity::class.java,
            Intent().putExtra(CourseDetailActivity.EXTRA_GOODS_ID, 3001L)).setup()
        val detail = controller.get()
        val name = detail.findViewById<TextView>(R.id.tv_name)
        val action = detail.findViewById<TextView>(R.id.tv_action)
        // The name appears only after the detail loads, so the wait is on the text itself.
        CourseTestSupport.waitFor { name.text.toString() == "行测数量关系精讲" }
        assertEquals("¥199", detail.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("立即报名", action.text.toString())
        // The outline tab lists the chapters, the first one open with its videos.
        val pager = detail.findViewById<ViewPager>(R.id.pager)
        CourseTestSupport.waitFor { pager.adapter?.count == 2 }
        assertEquals("课程大纲", pager.adapter!!.getPageTitle(0))
        val outline = detail.supportFragmentManager.fragments.filterIsInstance<CourseChaptersFragment>().first()
        val rows = outline.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Any row that is neither a CategoryItem nor a ChapterVideoEntity makes the cast in the
        // map below throw.
        CourseTestSupport.waitFor { (rows.adapter as MultiTypeAdapter).items.size == 4 }
        assertEquals(listOf("第一章 基础公式", "工程问题", "行程问题", "第二章 速算技巧"), (rows.adapter as MultiTypeAdapter).items.map {
            if (it is CategoryItem) it.title else (it as ChapterVideoEntity).name
        })

        // Not owned and not free for members: the pay stand-in is opened (and answers unpaid).
        action.performClick()
        // The start does not follow the click at once. peek waits without taking the intent, so
        // nextStartedActivity still returns it.
        CourseTestSupport.waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val pay = shadowOf(detail).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals(3001L, pay.getLongExtra(PayActivity.EXTRA_GOODS_ID, -1L))

        // Once the goods are owned the detail offers learning, which opens the course.
        DevServer.grantGoods("course-learner", 3001L)
        // A new detail is built after the grant instead of reading the first one again.
        val owned = Robolectric.buildActivity(CourseDetailActivity::class.java,
            Intent().putExtra(CourseDetailActivity.EXTRA_GOODS_ID, 3001L)).setup().get()
        val ownedAction = owned.findViewById<TextView>(R.id.tv_action)
        CourseTestSupport.waitFor { ownedAction.text.toString() == "开始学习" }
        ownedAction.performClick()
        val learn = shadowOf(owned).nextStartedActivity
        assertEquals(CourseLearningActivity::class.java.name, learn.component!!.className)
        // Learning opens course 801, the course behind goods 3001.
        assertEquals(801L, learn.getLongExtra(CourseLearningActivity.EXTRA_COURSE_ID, -1L))
    }
}
