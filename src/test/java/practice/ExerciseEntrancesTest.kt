/*
 * Starts the special and strengthen exercise screens through their own start helpers, builds each
 * from the intent queued on the application, and checks what they list and the AnswerActivity
 * intent a tap starts. startedAnswerPage takes the next started activity and asserts it is
 * AnswerActivity. The tests then hand that intent's extras to AnswerDataProviderImpl and load its
 * question-code source, so the extras are judged by the questions they yield from the DevServer's
 * bank and not by their values alone.
 */
package practice

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.route.DataProviderRegistry
import app.route.NavRoutes
import cache.LocalCache
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.exercise.SpecialExerciseActivity
import cn.selnotia.app.android.exercise.StrengthenExerciseActivity
import cn.selnotia.app.android.gongkao.dataproviders.answer.AnswerDataProviderImpl
import devserver.DevServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.waitUntil

/** The practice tab's exercise screens: what they list, and the answer page a tap opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PracticeTestApp::class)
class ExerciseEntrancesTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        DevServer.start()
        DataProviderRegistry.registerProviders()
        NavRoutes.registerAll()
    }

    /**
     * Taking the intent removes it from the queue, so each call returns the activity started after
     * the previous one.
     */
    private fun startedAnswerPage(): Intent {
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, started.component!!.className)
        return started
    }

    @Test
    fun specialExerciseListsTheLabelsCategoriesAndOpensOne() {
        SpecialExerciseActivity.start(app, 5000L)
        val activity = Robolectric.buildActivity(SpecialExerciseActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.category_list)
        // The categories arrive after the screen is built; the entrance list is checked only once
        // they are there.
        waitUntil { (categories.adapter?.itemCount ?: 0) > 0 }
        assertEquals(8, activity.findViewById<RecyclerView>(R.id.entrance_list).adapter!!.itemCount)
        categories.measure(0, 0)
        // Laying the list out at 1080 by 1920 creates its child rows; child 1 is the second row on
        // screen, expected to be 数量关系.
        categories.layout(0, 0, 1080, 1920)
        val row = categories.getChildAt(1)
        assertEquals("数量关系", row.findViewById<TextView>(R.id.tv_name).text.toString())

        row.performClick()
        val answer = startedAnswerPage()
        assertEquals(5000L, answer.getLongExtra("label_id", 0L))
        assertEquals(8, answer.getIntExtra("answer_type", -1))
        assertEquals(102L, answer.getLongExtra("related_id", 0L))
        // the answer page of these extras holds the category's 8 questions of the bank
        val questions = AnswerDataProviderImpl(answer.extras!!).questionCodeListDataSource!!.load().chapterList.single().questions
        assertEquals(listOf("xc-0002", "xc-0007"), questions.take(2).map { it.code })
        assertEquals(8, questions.size)
    }

    @Test
    fun specialExerciseEntrancesOpenTheQuestionsTheyName() {
        // Starting from a cache saved with null, only these three marks exist when the entrance
        // lists are built; the undone mark on xc-0003 must not count as answered.
        LocalCache.questionStatusCache.save(null)
        LocalCache.markRight("xc-0001")
        LocalCache.markWrong("xc-0002")
        LocalCache.markUndone("xc-0003")
        SpecialExerciseActivity.start(app, 5000L)
        val activity = Robolectric.buildActivity(SpecialExerciseActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        val entrances = activity.findViewById<RecyclerView>(R.id.entrance_list)
        entrances.measure(0, 0)
        entrances.layout(0, 0, 1080, 1920)
        // Clicks the one entrance whose name equals the title, single failing on zero or several
        // matches, and returns the codes the started answer page would load.
        fun questionsOf(title: String): List<String> {
            (0 until entrances.childCount).map { entrances.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tv_name).text.toString() == title }.performClick()
            val answer = startedAnswerPage()
            return AnswerDataProviderImpl(answer.extras!!).questionCodeListDataSource!!.load()
                .chapterList.single().questions.map { it.code }
        }
        // the bank's last two questions are a 多选题 and a 不定项
        assertEquals((1..38).map { "xc-%04d".format(it) }, questionsOf("单选题"))
        // all but the two answered ones; one marked undone counts as undone
        assertEquals((3..40).map { "xc-%04d".format(it) }, questionsOf("未做题"))
    }

    @Test
    fun strengthenExerciseOffersRoundSizesAndStartsTheChosenRound() {
        StrengthenExerciseActivity.start(app, 5000L)
        val activity = Robolectric.buildActivity(StrengthenExerciseActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        val options = activity.findViewById<android.widget.LinearLayout>(R.id.number_options)
        assertEquals(listOf("10题", "15题", "20题", "30题"), (0 until options.childCount).map { (options.getChildAt(it) as TextView).text.toString() })
        // The second option, 15题, is selected before any tap.
        assertTrue(options.getChildAt(1).isSelected)

        // Picking the third option, 20题, is what the started page's question_count of 20 must
        // reflect.
        options.getChildAt(2).performClick()
        activity.findViewById<TextView>(R.id.tv_start).performClick()
        val answer = startedAnswerPage()
        assertEquals(5000L, answer.getLongExtra("label_id", 0L))
        assertEquals(10, answer.getIntExtra("answer_type", -1))
        assertEquals(20, answer.getIntExtra("question_count", 0))
        assertTrue(answer.getBooleanExtra("undone_first", false))
        // the answer page of these extras asks the server for a round of 20
        assertEquals(20, AnswerDataProviderImpl(answer.extras!!).questionCodeListDataSource!!.load().chapterList.single().questions.size)
    }
}
