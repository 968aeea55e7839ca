/*
 * Opens the answer screen on one question without options (style 5) and checks the practice page
 * it gets. The practice page is a child fragment of the QuestionFragment, so practicePage searches
 * the child managers of each question page. Before 显示答案 is pressed, no reference answer shows and
 * no answer is recorded; after it, the answer "0" is recorded, no question is left blank and the
 * button is gone.
 */
package answer

import android.view.View
import androidx.fragment.app.Fragment
import app.answer.ui.AnswerConfig
import app.answer.ui.PracticeAnswerFragment
import app.answer.ui.QuestionFragment
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import support.waitUntil

/**
 * A question without options (style 5) on the answer screen gets the practice page: 显示答案
 * records it as done and shows the reference answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnswerTestApp::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PracticeAnswerPageTest {

    @Test
    fun showAnswerRecordsTheQuestionAndShowsTheReferenceAnswer() {
        val app = RuntimeEnvironment.getApplication()
        AnswerConfig.setVoiceEnabled(app, true)
        // Opens the screen on the single question code "xc-0041" rather than a label's list.
        AnswerActivity.start(app, 5000L, "xc-0041")
        val activity = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val vm = activity.answerViewModel()
        // The practice page is added later, inside the question page, so the wait covers both the
        // page and its button.
        waitUntil { practicePage(activity)?.view?.findViewById<View>(R.id.show_answer) != null }
        val page = practicePage(activity)!!.view!!
        // Before the click, no shown view has the reference-answer text and no answer is stored.
        assertTrue(texts(page, "参考答案").isEmpty())
        assertNull(vm.answerOf("xc-0041"))

        page.findViewById<View>(R.id.show_answer).performClick()
        ShadowLooper.idleMainLooper()

        // The click stores "0" as the answer, and blankCount falls to 0, so this question was the
        // only blank one.
        assertEquals("0", vm.answerOf("xc-0041"))
        assertEquals(0, vm.blankCount().value)
        assertTrue(texts(page, "参考答案").isNotEmpty())
        // The show-answer button is removed from the page once the answer is shown.
        assertNull(page.findViewById<View>(R.id.show_answer))
    }

    /**
     * Looks one level down: practice pages sit in the child fragment managers of the question
     * pages.
     */
    private fun practicePage(activity: AnswerActivity): Fragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<QuestionFragment>()
            .flatMap { it.childFragmentManager.fragments }
            .firstOrNull { it is PracticeAnswerFragment }

    private fun texts(root: View, text: String): List<View> {
        val found = ArrayList<View>()
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // Keeps only shown views, so hidden reference-answer text does not count.
        return found.filter { it.isShown }
    }

}
