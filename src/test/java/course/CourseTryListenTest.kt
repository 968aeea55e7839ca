/*
 * Checks the try-listen path of the course detail for a logged-in user without the goods. The
 * detail for goods 3001 is started through CourseDetailActivity.start on a host. The test waits in
 * turn for the enrol text, the outline fragment and its four rows. It then checks that only the
 * free video's row shows the try-listen view. A click on it must start CourseVideoActivity with
 * the course id, the video id, the video object and the course name. Finally, the player built
 * from that intent must show the course name as its title.
 */
package course

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.teacher.CourseChaptersFragment
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.course.CourseDetailActivity
import cn.selnotia.app.android.course.CourseVideoActivity
import cn.selnotia.app.android.model.entity.study.VideoResponse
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

/** Try-listening to a free video of a course the user does not own, from the course detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class CourseTryListenTest {
    @Before
    fun setUp() = CourseTestSupport.startServer()

    @Test
    fun aTryListenRowOfAnUnownedCourseOpensThePlayerOnThatVideo() {
        AccountManager.getInstance().login("course-try-listener", "secret")
        ShadowLooper.idleMainLooper()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CourseDetailActivity.start(host, goodsId = 3001L)
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val action = detail.findViewById<TextView>(R.id.tv_action)
        // The enrol text shows both that the detail has loaded and that the user does not own the
        // goods.
        CourseTestSupport.waitFor { action.text.toString() == "立即报名" }
        // The outline fragment appears only after loading, so first() below runs once one exists.
        CourseTestSupport.waitFor {
            detail.supportFragmentManager.fragments.filterIsInstance<CourseChaptersFragment>().isNotEmpty()
        }
        val outline = detail.supportFragmentManager.fragments.filterIsInstance<CourseChaptersFragment>().first()
        val rows = outline.requireView().findViewById<RecyclerView>(R.id.recycler)
        CourseTestSupport.waitFor { (rows.adapter as MultiTypeAdapter).items.size == 4 }
        rows.measure(0, 0)
        // Lays out a tall list so rows 1 and 2 have bound view holders.
        rows.layout(0, 0, 1080, 10000)

        // Only the free video (工程问题) offers try-listening; tapping it opens the player on that video.
        val locked = rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv_try_listen)
        assertEquals(View.GONE, locked.visibility)
        val free = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_try_listen)
        assertEquals(View.VISIBLE, free.visibility)
        free.performClick()
        // Runs what the click posted, so the player start is recorded before it is read.
        ShadowLooper.idleMainLooper()
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name, started.component!!.className)
        assertEquals(801L, started.getLongExtra(CourseVideoActivity.EXTRA_COURSE_ID, -1L))
        assertEquals(70011L, started.getLongExtra(CourseVideoActivity.EXTRA_VIDEO_ID, -1L))
        // Both the id extra and the serialized VideoResponse must carry video 70011, the free
        // video tapped in row 1.
        assertEquals(70011L, (started.getSerializableExtra(CourseVideoActivity.EXTRA_VIDEO) as VideoResponse).videoId)
        assertEquals("行测数量关系精讲", started.getStringExtra(CourseVideoActivity.EXTRA_COURSE_NAME))
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, started).setup().get()
        assertEquals("行测数量关系精讲", video.findViewById<TextView>(R.id.title).text.toString())
    }
}
