/*
 * Hands in mock exams and favourites a question through the answer screen, then reads the outcome
 * on the result and favourite-list screens. Before each test, setUp registers the result and
 * favourite providers and logs in a user named afresh. openAnswerController runs the given start
 * call, builds the activity from the recorded intent and waits for the current page's options.
 * resultRow waits for the answer screen to finish and builds ExamResultActivity from the intent it
 * started. The paused main looper is advanced with idleFor, so the exam time taken is exact
 * seconds.
 */
package answer

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.answer.ui.QuestionFragment
import app.db.dao.ExamDao
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answerresult.ExamResultActivity
import cn.selnotia.app.android.exercise.QuestionWrongAndFavoriteActivity
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider
import cn.selnotia.app.android.exercise.provider.QuestionFavoriteDataProvider
import cn.selnotia.app.android.model.dataprovider.impl.ExamResultDataProviderImpl
import cn.selnotia.app.android.model.dataprovider.impl.QuestionFavoriteDataProviderImpl
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import support.waitUntil

/** Handing in a mock exam from the answer screen, and favouriting a question there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnswerTestApp::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HandInAndFavouriteTest {

    @Before
    fun setUp() {
        // AnswerTestApp registers only the answer screen's providers; the result and favourite
        // screens need these two as well.
        ServiceLocator.register(ExamResultDataProvider::class.java, ExamResultDataProviderImpl::class.java)
        ServiceLocator.register(QuestionFavoriteDataProvider::class.java, QuestionFavoriteDataProviderImpl::class.java)
        // A new user per test means no earlier favourites or exam results are counted.
        AccountManager.getInstance().login("answer-" + System.nanoTime(), "secret")
        // Runs work the login posted to the paused main looper before any screen opens.
        ShadowLooper.idleMainLooper()
    }

    /** Opens the answer screen as AnswerActivity.start asks and waits for the first question's options. */
    private fun openAnswerScreen(start: () -> Unit): AnswerActivity = openAnswerController(start).get()

    /**
     * Returns the controller rather than the activity, so a test can drive pause, stop and resume.
     */
    private fun openAnswerController(start: () -> Unit): ActivityController<AnswerActivity> {
        val app = RuntimeEnvironment.getApplication()
        start()
        val controller = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The first page's options mark the screen as loaded.
        waitUntil { options(controller.get()).isNotEmpty() }
        return controller
    }

    /** Waits for the handed-in exam's screen to close and opens the result page it started: its first row. */
    private fun resultRow(activity: AnswerActivity): View {
        // Handing in finishes the answer screen and starts the result screen, so the finish is
        // waited for first.
        waitUntil { activity.isFinishing }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ExamResultActivity::class.java.name, next.component?.className)
        val result = Robolectric.buildActivity(ExamResultActivity::class.java, next).setup().get()
        val list = result.findViewById<RecyclerView>(R.id.recycler)
        // The row counts as bound only once its score view can be found.
        waitUntil { list.childCount > 0 && list.getChildAt(0).findViewById<TextView>(R.id.score) != null }
        return list.getChildAt(0)
    }

    /**
     * Finds option views on the page of the current code, as in AnswerScreenTest: text containing
     * "." and a String tag.
     */
    private fun options(activity: AnswerActivity): List<View> {
        val code = activity.answerViewModel().currentCode().value
        val page = activity.supportFragmentManager.fragments
            .firstOrNull { it is QuestionFragment && it.arguments?.getString("code") == code }?.view
        val found = ArrayList<View>()
        page?.findViewsWithText(found, ".", View.FIND_VIEWS_WITH_TEXT)
        return found.filter { it.tag is String }
    }

    @Test
    fun aMockExamLeftAndResumedKeepsItsAnswerAndTimeAndTheHandInScoresThem() {
        ExamDao.deleteAll() // the database outlives a test: paper 1005 must start as a new exam
        val app = RuntimeEnvironment.getApplication()
        // Type 2 with paper 1005 opens a mock exam of 20 questions.
        val left = openAnswerScreen { AnswerActivity.start(app, 5000L, 2, 1005L) }
        assertEquals(20, left.answerViewModel().questionCodes().value!!.size)

        // The first question answered right after 5 s; back → 退出 keeps the exam with the 5 s it took.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The answer is given after the 5 s have passed, so the time kept is 5 s.
        val first = left.answerViewModel().questionOf(left.answerViewModel().currentCode().value)!!
        options(left).first { it.tag == first.answer }.performClick()
        // Moving to item 1 makes the second question the place to resume at.
        left.findViewById<ViewPager>(R.id.pager).currentItem = 1
        ShadowLooper.idleMainLooper()
        val leftAt = left.answerViewModel().currentCode().value
        // Back asks for confirmation; the positive button leaves and keeps the exam.
        left.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // elapsed is in milliseconds, and dividing by 1000 gives the 5 s.
        assertEquals(5L, ExamDao.findByPaperOrLabel(1005L, 5000L)!!.elapsed / 1000)

        // Resumed where it was left, the answer is there again: 19 are left blank.
        val activity = openAnswerScreen { AnswerActivity.start(app, 5000L, 2, 1005L, continueAnswer = true) }
        // continueAnswer resumes at the saved code, and the pager opens on item 1.
        assertEquals(leftAt, activity.answerViewModel().currentCode().value)
        assertEquals(1, activity.findViewById<ViewPager>(R.id.pager).currentItem)
        assertEquals(first.answer, activity.answerViewModel().answerOf(first.code))
        activity.findViewById<View>(R.id.hand_in).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // 20 questions with one answered leave 19 blank, which the hand-in dialog names.
        assertEquals("还有19道题未作答，确定交卷吗？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming the hand-in ends this screen; resultRow then opens the result screen.
        val row = resultRow(activity)
        // One right answer of 5 points: the answer reached the exam log the hand-in sent.
        assertEquals("5", row.findViewById<TextView>(R.id.score).text.toString())
        // The exam took 00:05, the 5 s before leaving; the looper was not advanced after resuming.
        assertEquals("00:05\n考试用时", row.findViewById<TextView>(R.id.practice_time).text.toString())
    }

    @Test
    fun aMockExamSentToTheBackgroundKeepsTheTimeTakenBeforeIt() {
        ExamDao.deleteAll()
        val app = RuntimeEnvironment.getApplication()
        val controller = openAnswerController { AnswerActivity.start(app, 5000L, 2, 1005L) }
        val activity = controller.get()

        // 3 s into the exam the screen goes to the background and comes back; the hand-in counts those 3 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Without any idling between them, the background round trip adds no time: the hand-in
        // shows exactly the 3 s idled before it.
        controller.pause().stop().start().resume()
        activity.findViewById<View>(R.id.hand_in).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals("00:03\n考试用时", resultRow(activity).findViewById<TextView>(R.id.practice_time).text.toString())
    }

    @Test
    fun aFavouritedQuestionShowsInTheFavouriteList() {
        val app = RuntimeEnvironment.getApplication()
        val activity = openAnswerScreen { AnswerActivity.start(app, 5000L, 0) }
        // Child 0 of the bottom_left bar is the favourite item.
        val favourite = activity.findViewById<LinearLayout>(R.id.bottom_left).getChildAt(0)
        favourite.performClick()
        ShadowLooper.idleMainLooper()
        // The item is selected at once, before the server has the favourite.
        assertTrue(favourite.isSelected)
        // The favourite is added on the server in the background; the list screen reads it there.
        waitUntil { ServiceLocator.get(QuestionFavoriteDataProvider::class.java).getFavoriteCount(5000L).count == 1 }
        // Opened again, the question shows as a favourite.
        val again = openAnswerScreen { AnswerActivity.start(app, 5000L, 0) }
        // The reopened screen shows the favourite from the server.
        assertTrue(again.findViewById<LinearLayout>(R.id.bottom_left).getChildAt(0).isSelected)

        // Opens the favourite list for label 5000, built from the recorded intent like the answer
        // screen.
        QuestionWrongAndFavoriteActivity.start(app, 5000L, 1)
        val list = Robolectric.buildActivity(QuestionWrongAndFavoriteActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val count = list.findViewById<TextView>(R.id.tv_count)
        // One favourite in total and one added today.
        waitUntil { count.text.toString() == "共1题，今日1题" }
        val categories = list.findViewById<RecyclerView>(R.id.category_list)
        waitUntil { categories.childCount == 1 }
        // The single category row counts the one question.
        assertEquals("1题", categories.getChildAt(0).findViewById<TextView>(R.id.tv_count).text.toString())
    }
}
