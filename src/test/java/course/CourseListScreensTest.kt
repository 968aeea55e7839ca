package course

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.CourseApi
import app.teacher.RecentLearnFragment
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.course.CourseCenterActivity
import cn.selnotia.app.android.course.CourseLearningActivity
import cn.selnotia.app.android.model.entity.study.LearnRecord
import devserver.DevServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The course lists reached from the Mine tab and the course tab: recent learning, a course group, a section. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class CourseListScreensTest {
    @Before
    fun setUp() = CourseTestSupport.startServer()

    @Test
    fun courseCenterListsTheCourseLearnedLastAndARowOpensItsLearning() {
        val user = "course-center-" + System.nanoTime()
        AccountManager.getInstance().login(user, "secret")
        ShadowLooper.idleMainLooper()
        DevServer.grantGoods(user, 3002L)
        CourseApi().updateProgress(802L, 70022L, 80221L, 60_000L)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CourseCenterActivity.launcher.launch(host)
        val activity = Robolectric.buildActivity(CourseCenterActivity::class.java,
            shadowOf(host).nextStartedActivity).setup().get()
        val recent = activity.supportFragmentManager.fragments.filterIsInstance<RecentLearnFragment>().single()
        CourseTestSupport.waitFor { recent.items.any { it is LearnRecord } }
        val list = recent.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 3000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("申论高分写作课", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("上次学到：总分总结构", row.findViewById<TextView>(R.id.learning_progress).text.toString())

        row.performClick()
        val learn = shadowOf(activity).nextStartedActivity
        assertEquals(CourseLearningActivity::class.java.name, learn.component!!.className)
        assertEquals(802L, learn.getLongExtra(CourseLearningActivity.EXTRA_COURSE_ID, -1L))
    }
}
