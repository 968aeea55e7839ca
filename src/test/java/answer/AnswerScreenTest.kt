package answer

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.answer.ui.AnswerConfig
import app.answer.ui.QuestionFragment
import app.paper.source.LocalQuestionChapter
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.QuestionFragmentFactory
import cn.selnotia.app.android.answer.QuestionFragmentFactoryImpl
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.gongkao.dataproviders.answer.BottomBarItemCreatorImpl
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.model.entity.common.LabelItem
import cn.selnotia.app.android.sync.QuestionStatus
import contract.ChapterProvider
import datasource.QuestionStateManager
import devserver.DevServer
import loader.PaperLoader
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import source.PaperSource

/**
 * The answer screen opened through AnswerActivity's own start: order practice of the 行测 label
 * pages through the local bank, choosing options records answers and the bottom bar counts them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnswerTestApp::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AnswerScreenTest {

    /** Order practice's sources as the app's provider gives them for answer type 0. */
    class OrderPracticeProvider(args: Bundle) : AnswerDataProvider(args) {
        override val questionCodeListDataSource: ChapterProvider? = LocalQuestionChapter(labelId)
        override val xingCeExamDataSource: PaperSource? = null
        override val shenLunExamDataSource: PaperLoader? = null
        override val questionStateManager: QuestionStateManager = QuestionStateManager.DefaultStateManager()
        override fun gotoExerciseResultPage(vm: AnswerViewModel) {}
        override fun savePaperInfo(vm: AnswerViewModel, finish: Boolean) {}
        override fun submitAnswer(questionStatus: QuestionStatus): String = ""
        override fun submitPaper(vm: AnswerViewModel, correct: Boolean) {}
    }

    @Before
    fun setUp() {
        DevServer.start()
        ServiceLocator.register(AnswerDataProvider::class.java, OrderPracticeProvider::class.java)
        ServiceLocator.register(BottomBarItemCreator::class.java, BottomBarItemCreatorImpl::class.java)
        ServiceLocator.register(QuestionFragmentFactory::class.java, QuestionFragmentFactoryImpl::class.java)
        ServiceLocator.register(ConfigProvider::class.java, object : ConfigProvider() {
            override fun getCurrentLabelIds(): List<LabelItem> = emptyList()
        })
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
        assertTrue(condition())
    }

    @Test
    fun orderPracticeCountsARightAndAWrongAnswer() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        AnswerConfig.setRightAutoNext(app, false)
        AnswerActivity.start(app, 5000L, 0)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(AnswerActivity::class.java, intent).setup().get()
        val vm = activity.answerViewModel()
        waitUntil { vm.questionOf(vm.currentCode().value) != null && visibleOptions(activity).isNotEmpty() }
        assertEquals(40, vm.questionCodes().value!!.size)

        // 行测 practice shows the right count (AnswerCountBinder) and the wrong count (AnswerCountBinder2).
        val counts = activity.findViewById<LinearLayout>(R.id.bottom_right)
        val first = vm.questionOf(vm.currentCode().value)!!
        clickOption(activity, first.answer)
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 1
        waitUntil { vm.questionOf(vm.currentCode().value)?.code != first.code && visibleOptions(activity).isNotEmpty() }
        val second = vm.questionOf(vm.currentCode().value)!!
        clickOption(activity, listOf("A", "B", "C", "D").first { it != second.answer })
        ShadowLooper.idleMainLooper()

        assertEquals(1, vm.rightCount().value)
        assertEquals(1, vm.wrongCount().value)
        assertEquals("1", (counts.getChildAt(0) as TextView).text.toString())
        assertEquals("1", (counts.getChildAt(1) as TextView).text.toString())
        // The progress item shows the current place: the second of 40.
        assertEquals("2/40", (counts.getChildAt(2) as TextView).text.toString())
    }

    /**
     * Auto-next (答对自动下一题): only a right answer asks the screen to move on, and only while the
     * setting is on; a wrong one stays for its analysis.
     */
    @Test
    fun onlyARightAnswerMovesOnWhenAutoNextIsOn() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val vm = AnswerViewModel(app)
        vm.init(Bundle().apply {
            putLong("label_id", 5000L)
            putInt("answer_type", 0)
        })
        waitUntil { vm.questionCodes().value != null }
        val codes = vm.questionCodes().value!!
        vm.requestQuestion(codes[0])
        waitUntil { vm.questionOf(codes[2]) != null }
        val moves = ArrayList<String>()
        vm.moveNext().observeForever { moves.add(it) }

        AnswerConfig.setRightAutoNext(app, true)
        val first = vm.questionOf(codes[0])!!
        vm.selectCode(first.code)
        vm.chooseAnswer(first.code, listOf("A", "B", "C", "D").first { it != first.answer })
        assertEquals(emptyList<String>(), moves)
        val second = vm.questionOf(codes[1])!!
        vm.selectCode(second.code)
        vm.chooseAnswer(second.code, second.answer)
        assertEquals(listOf(second.code), moves)

        AnswerConfig.setRightAutoNext(app, false)
        val third = vm.questionOf(codes[2])!!
        vm.chooseAnswer(third.code, third.answer)
        assertEquals(listOf(second.code), moves)
        ShadowLooper.idleMainLooper()
        assertEquals(2, vm.rightCount().value)
        assertEquals(1, vm.wrongCount().value)
        assertEquals(37, vm.blankCount().value)
    }

    private fun currentPage(activity: AnswerActivity): View? {
        val code = activity.answerViewModel().currentCode().value
        return activity.supportFragmentManager.fragments
            .firstOrNull { it is QuestionFragment && it.arguments?.getString("code") == code }?.view
    }

    private fun visibleOptions(activity: AnswerActivity): List<View> {
        val found = ArrayList<View>()
        currentPage(activity)?.findViewsWithText(found, ".", View.FIND_VIEWS_WITH_TEXT)
        return found.filter { it.tag is String }
    }

    private fun clickOption(activity: AnswerActivity, key: String) {
        visibleOptions(activity).first { it.tag == key }.performClick()
        ShadowLooper.idleMainLooper()
    }
}
