/*
 * Drives the answer screen under Robolectric with a paused main looper. It checks how practice
 * answers are counted and restored, how the draft paper handles touches, which sources and state
 * managers the provider picks per bundle, when auto-next fires, and which page each question style
 * gets. Most tests call AnswerActivity.start, build the activity from the intent Robolectric
 * recorded, then poll with waitUntil until the view model has the current question and its page
 * shows options. The helpers at the bottom find option views only on the page whose "code"
 * argument equals the view model's current code, so clicks land on the page in view.
 */
package answer

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.answer.ui.AnswerConfig
import app.answer.ui.QuestionFragment
import app.db.dao.SyncItemRepository
import app.paper.source.CodedQuestionLoader
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.gongkao.dataproviders.answer.AnswerDataProviderImpl
import answerloader.LabelCodeListSource
import app.paper.NewPaperLoader
import app.paper.source.ExamRecordSource
import app.paper.source.PaperChapterLoader
import app.paper.source.PaperExamIdSource
import app.paper.source.PaperIdSource
import app.paper.source.QuestionStatusChapter
import app.paper.source.ShenLunPaperLoader
import app.paper.source.UuidPaperFilter
import cn.selnotia.app.android.answer.ChoiceQuestionFragment
import app.answer.ui.UnsupportedQuestionFragment
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.answer.QuestionFragmentFactoryImpl
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.widget.DraftPaperView
import datasource.QuestionStateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import support.waitUntil

/**
 * The answer screen opened through AnswerActivity's own start: order practice of the 行测 label
 * pages through the local bank, choosing options records answers and the bottom bar counts them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnswerTestApp::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AnswerScreenTest {

    @Test
    fun orderPracticeCountsARightAndAWrongAnswerAndGoesOnWithThemWhenReopened() {
        // The application is the AnswerTestApp named in @Config, so the providers it registers are
        // in place.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // A name made unique with nanoTime gives a user with no practice place or answers kept
        // from earlier runs.
        AccountManager.getInstance().login("answer-order-" + System.nanoTime(), "secret")
        // Empties the sync queue, so the later wait for an empty queue depends only on the answers
        // given here.
        SyncItemRepository.clear()
        // With auto-next off, a right answer leaves the pager where it is, and the test turns the
        // page itself.
        AnswerConfig.setRightAutoNext(app, false)
        // start only records the intent; nextStartedActivity hands it back so the activity can be
        // built from exactly what start put in it.
        AnswerActivity.start(app, 5000L, 0)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, intent.component?.className)
        // setup runs create, start, resume and makes the activity visible.
        val controller = Robolectric.buildActivity(AnswerActivity::class.java, intent).setup()
        val activity = controller.get()
        val vm = activity.answerViewModel()
        // Questions load in the background, so the test waits until the current question and its
        // option views both exist.
        waitUntil { vm.questionOf(vm.currentCode().value) != null && visibleOptions(activity).isNotEmpty() }
        // Label 5000 in order practice has 40 codes; the "2/40" progress below relies on this
        // count.
        assertEquals(40, vm.questionCodes().value!!.size)

        // 行测 practice shows the right count (AnswerCountBinder) and the wrong count (AnswerCountBinder2).
        val counts = activity.findViewById<LinearLayout>(R.id.bottom_right)
        // Clicking the question's own answer makes one right answer.
        val first = vm.questionOf(vm.currentCode().value)!!
        clickOption(activity, first.answer)
        // Moving the pager to item 1 changes the current code, which the next wait uses to know
        // the second page is ready.
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 1
        waitUntil { vm.questionOf(vm.currentCode().value)?.code != first.code && visibleOptions(activity).isNotEmpty() }
        val second = vm.questionOf(vm.currentCode().value)!!
        // Takes the first of A to D that differs from the answer: for answer "A" this picks "B".
        val wrong = listOf("A", "B", "C", "D").first { it != second.answer }
        clickOption(activity, wrong)
        // Runs the work the clicks posted to the paused looper, so the counts and their views are
        // up to date before they are read.
        ShadowLooper.idleMainLooper()

        assertEquals(1, vm.rightCount().value)
        assertEquals(1, vm.wrongCount().value)
        // Child 0 of the bottom_right bar shows the right count and child 1 the wrong count.
        assertEquals("1", (counts.getChildAt(0) as TextView).text.toString())
        assertEquals("1", (counts.getChildAt(1) as TextView).text.toString())
        // The progress item shows the current place: the second of 40.
        assertEquals("2/40", (counts.getChildAt(2) as TextView).text.toString())
        // A choice page offers no share.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.share).visibility)

        // Left and opened again: the second question with its wrong answer marked, both counted.
        controller.pause().stop().destroy()
        // Once the queue is empty, the answers have left the device, and the reopened screen has
        // to find them again.
        waitUntil { SyncItemRepository.listAll().isEmpty() }
        AnswerActivity.start(app, 5000L, 0)
        // A second start with the same label and type builds a new activity from a new intent.
        val again = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Reopening resumes at the second question, where the first screen was left.
        waitUntil { again.answerViewModel().currentCode().value == second.code && visibleOptions(again).isNotEmpty() }
        // Option views are tagged with their keys, so only the wrong key may show as selected.
        assertEquals(listOf(wrong), visibleOptions(again).filter { it.isSelected }.map { it.tag })
        assertEquals(1, again.answerViewModel().rightCount().value)
        assertEquals(1, again.answerViewModel().wrongCount().value)
    }

    /** 草稿: the draft item lays the paper over the question; one finger writes, two drag; the item or back closes it. */
    @Test
    fun theDraftPaperWritesDragsAndCloses() {
        // Needs no wait: the draft item and the paper view exist once setup has run.
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        AnswerActivity.start(app, 5000L, 0)
        val activity = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val paper = activity.findViewById<DraftPaperView>(R.id.draft_paper)
        // Child 1 of the bottom_left bar is the draft item; child 0 is the favourite item.
        val draft = activity.findViewById<LinearLayout>(R.id.bottom_left).getChildAt(1)
        draft.performClick()
        assertEquals(View.VISIBLE, paper.visibility)

        // One finger from (10,10) to (50,60) draws a stroke.
        touch(paper, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(paper, MotionEvent.ACTION_MOVE, 50f, 60f)
        // A second pointer goes down at index 1, shifted into the action's pointer-index bits, and
        // from then on the fingers drag.
        touch(paper, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f, 60f, 100f, 60f)
        // Both fingers move by -20 in x and +40 in y (50→30 and 100→80, 60→100), so the scroll
        // moves the opposite way, to (20, -40).
        touch(paper, MotionEvent.ACTION_MOVE, 30f, 100f, 80f, 100f)
        // The drag added no stroke: only the one-finger stroke is kept.
        assertEquals(1, paper.strokes.size)
        assertEquals(20 to -40, paper.scrollX to paper.scrollY)

        // A second tap on the draft item hides the paper again.
        draft.performClick()
        assertEquals(View.GONE, paper.visibility)
        // Opened again, the paper is closed by back, which must not finish the activity.
        draft.performClick()
        activity.onBackPressed()
        assertEquals(View.GONE, paper.visibility)
        assertTrue(!activity.isFinishing)
    }

    /** Sends [action] with the fingers at [xy] (x, y pairs) to [view]. */
    private fun touch(view: View, action: Int, vararg xy: Float) {
        // The coordinates come in x, y pairs, so four floats make two pointers.
        val count = xy.size / 2
        // Pointer ids run 0 to count-1, matching the index in the action.
        val properties = Array(count) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(count) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
        // Times, meta and button state, device, edge flags, source and flags are all 0, with a
        // precision of 1 in x and y.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    /** The code source the provider picks for each answer_type (and question type). */
    @Test
    fun eachAnswerTypeGetsItsSource() {
        // Builds a provider from a bundle with label_id and answer_type; extra adds the keys some
        // answer types look at.
        fun provider(labelId: Long, answerType: Int, extra: Bundle.() -> Unit = {}) =
            AnswerDataProviderImpl(Bundle().apply {
                putLong("label_id", labelId)
                putInt("answer_type", answerType)
                extra()
            })
        assertTrue(provider(5000L, 0).questionCodeListDataSource is CodedQuestionLoader)
        assertTrue(provider(5000L, 1).questionCodeListDataSource is LabelCodeListSource)
        assertTrue(provider(5000L, 3).questionCodeListDataSource is PaperChapterLoader)
        // For answer_type 4 the bundle's keys choose the source: a uuid gives UuidPaperFilter, an
        // error_questions list gives QuestionStatusChapter.
        assertTrue(provider(5000L, 4) { putString("uuid", "u") }.questionCodeListDataSource is UuidPaperFilter)
        assertTrue(provider(5000L, 4) { putSerializable("error_questions", arrayListOf("a")) }.questionCodeListDataSource is QuestionStatusChapter)
        assertTrue(provider(5000L, 14) { putString("uuid", "u") }.questionCodeListDataSource is ShenLunPaperLoader)
        // Exams: 行测 and 申论 papers, a resumed exam before a paper id.
        assertTrue(provider(5000L, 2).xingCeExamDataSource is PaperIdSource)
        assertTrue(provider(5000L, 2) { putLong("related_id", 7L) }.xingCeExamDataSource is PaperExamIdSource)
        assertTrue(provider(5000L, 2) { putLong("related_id", 7L); putBoolean("continue_last", true) }.xingCeExamDataSource is ExamRecordSource)
        // Label 5001 gets the 申论 exam source and no 行测 one.
        assertTrue(provider(5001L, 2).shenLunExamDataSource is NewPaperLoader)
        assertEquals(null, provider(5001L, 2).xingCeExamDataSource)
        // An exam has no question-code list source.
        assertEquals(null, provider(5000L, 2).questionCodeListDataSource)
        // Exam answers show nothing before hand-in; practice shows the result at once.
        assertTrue(provider(5001L, 2).questionStateManager is QuestionStateManager.DoneStateManager)
        assertTrue(provider(5000L, 2).questionStateManager is QuestionStateManager.NormalStateManager)
        assertTrue(provider(5000L, 0).questionStateManager.showsResult())
    }

    /**
     * Auto-next (答对自动下一题): only a right answer asks the screen to move on, and only while the
     * setting is on; a wrong one stays for its analysis.
     */
    @Test
    fun onlyARightAnswerMovesOnWhenAutoNextIsOn() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The view model is built without an activity; init with a bundle starts loading the code
        // list.
        val vm = AnswerViewModel(app)
        vm.init(Bundle().apply {
            putLong("label_id", 5000L)
            putInt("answer_type", 0)
        })
        waitUntil { vm.questionCodes().value != null }
        val codes = vm.questionCodes().value!!
        vm.requestQuestion(codes[0])
        // Waits until the third question has loaded too, because it is answered below without
        // being selected.
        waitUntil { vm.questionOf(codes[2]) != null }
        val moves = ArrayList<String>()
        // observeForever records each moveNext value without a lifecycle owner.
        vm.moveNext().observeForever { moves.add(it) }

        AnswerConfig.setRightAutoNext(app, true)
        val first = vm.questionOf(codes[0])!!
        vm.selectCode(first.code)
        // A wrong key (the first of A to D that is not the answer) must not ask to move on.
        vm.chooseAnswer(first.code, listOf("A", "B", "C", "D").first { it != first.answer })
        assertEquals(emptyList<String>(), moves)
        val second = vm.questionOf(codes[1])!!
        vm.selectCode(second.code)
        // The right answer with the setting on asks to move on, and moveNext gives the code of the
        // question just answered.
        vm.chooseAnswer(second.code, second.answer)
        assertEquals(listOf(second.code), moves)

        AnswerConfig.setRightAutoNext(app, false)
        val third = vm.questionOf(codes[2])!!
        // A right answer after the setting is turned off adds nothing to moves.
        vm.chooseAnswer(third.code, third.answer)
        assertEquals(listOf(second.code), moves)
        ShadowLooper.idleMainLooper()
        assertEquals(2, vm.rightCount().value)
        assertEquals(1, vm.wrongCount().value)
        // Of 40 questions, 2 right and 1 wrong leave 40 - 3 = 37 blank.
        assertEquals(37, vm.blankCount().value)
    }

    /**
     * The page per question style: choices get the choice page, essays the shenlun page, other
     * questions without options the practice page, others the unsupported page.
     */
    @Test
    fun questionStylesGetTheirPages() {
        // The same question object is changed step by step, so each create call sees the style and
        // options set just before it.
        val factory = QuestionFragmentFactoryImpl()
        val question = SimpleQuestionData().apply {
            code = "x"; style = 1
            options = listOf(cn.selnotia.app.android.model.entity.answer.QuestionOption().apply { key = "A" })
        }
        assertTrue(factory.create(question, 0) is ChoiceQuestionFragment)
        question.options = null
        // Style 1 without options gets the practice page.
        assertTrue(factory.create(question, 0) is app.answer.ui.PracticeAnswerFragment)
        question.style = 5
        assertTrue(factory.create(question, 0) is app.answer.ui.PracticeAnswerFragment)
        question.style = 10
        // Style 10 gets the 申论 page.
        assertTrue(factory.create(question, 0) is app.answer.shenlun.AnswerShenLunFragment)
        question.style = 7
        // Style 7 matches none of the cases above and gets the unsupported page.
        val page = factory.create(question, 0)
        assertTrue(page is UnsupportedQuestionFragment)
        // The unsupported page inflates the binding its subclass names through the generic base.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // commitNow has run onCreateView, and the root of the unsupported page is a TextView.
        assertTrue(page.view is TextView)
    }

    /**
     * Finds the page whose "code" argument equals the current code; the pager may hold
     * neighbouring pages too.
     */
    private fun currentPage(activity: AnswerActivity): View? {
        val code = activity.answerViewModel().currentCode().value
        return activity.supportFragmentManager.fragments
            .firstOrNull { it is QuestionFragment && it.arguments?.getString("code") == code }?.view
    }

    private fun visibleOptions(activity: AnswerActivity): List<View> {
        val found = ArrayList<View>()
        // findViewsWithText with "." collects views whose text contains a dot, and a null page
        // gives an empty list.
        currentPage(activity)?.findViewsWithText(found, ".", View.FIND_VIEWS_WITH_TEXT)
        // Keeps only views with a String tag, which the tests match against option keys.
        return found.filter { it.tag is String }
    }

    /**
     * first throws when no option has the given key, which fails the test at the click.
     */
    private fun clickOption(activity: AnswerActivity, key: String) {
        visibleOptions(activity).first { it.tag == key }.performClick()
        ShadowLooper.idleMainLooper()
    }
}
