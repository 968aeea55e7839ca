/*
 * Drives the essay answer pages inside AnswerActivity with Robolectric's paused looper, so
 * main-thread work runs only when the test idles the looper or waits with waitUntil. setUp starts
 * DevServer, registers in ServiceLocator the providers the activity and its fragments look up, and
 * signs in a fresh user. openFirstEssay and startMockExam launch activities from the intents the
 * app starts. page finds the fragment of a type that is on screen, searching nested fragment
 * managers. writeDraft enters an answer through the page's real input dialog. The tests cover
 * practice (underlines, share, draft), submitting and the correction that follows, a paper with
 * two pagers kept in step, and a mock exam that is left, resumed and handed in.
 */
package shenlun

import android.os.Bundle
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import api.ShenLunHistoryApi
import app.db.dao.ExamDao
import app.route.DataProviderRegistry
import cn.selnotia.app.android.answerresult.ExamResultActivity
import cn.selnotia.app.android.answerresult.viewmodel.ExamResultViewModel
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider
import cn.selnotia.app.android.exercise.provider.PaperDataProvider
import cn.selnotia.app.android.model.dataprovider.impl.ExamResultDataProviderImpl
import cn.selnotia.app.android.model.dataprovider.impl.PaperDataProviderImpl
import java.time.Duration
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.answer.input.AnswerInputDialog
import app.answer.shenlun.AnswerShenLunFragment
import app.answer.shenlun.MaterialFragment
import app.common.SharePreviewDialog
import app.paper.NewPaperLoader
import app.answer.shenlun.ShenLunQuestionFragment
import app.paper.source.LocalQuestionChapter
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.AnswerRecordActivity
import cn.selnotia.app.android.answer.QuestionFragmentFactory
import cn.selnotia.app.android.answer.QuestionFragmentFactoryImpl
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.gongkao.dataproviders.answer.BottomBarItemCreatorImpl
import cn.selnotia.app.android.gongkao.dataproviders.answer.CorrectionViewModelDataProviderImpl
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import source.PaperSource
import java.util.concurrent.TimeUnit
import sync.AnswerSubmitApi
import widget2.UnderlineHelper
import widget2.UnderlineRange

/**
 * Order practice of the 申论 label (5001) opened through AnswerActivity: an essay question's page
 * shows its material over the question; underlines stay in the answer view model, the draft is
 * written in the answer input and submitting it brings the correction onto the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ShenLunTestApp::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ShenLunAnswerPageTest {

    /** Order practice's sources for answer type 0, its codes from the local bank without the server's position. */
    class PracticeProvider(args: Bundle) : AnswerDataProvider(args) {
        /**
         * Question codes come from the local bank for the label, so the order does not depend on
         * the server's position.
         */
        override val questionCodeListDataSource: ChapterProvider? = LocalQuestionChapter(labelId)
        /**
         * Practice doesn't use paper sources, so both are null.
         */
        override val xingCeExamDataSource: PaperSource? = null
        override val shenLunExamDataSource: PaperLoader? = null
        override val questionStateManager: QuestionStateManager = QuestionStateManager.DefaultStateManager()
        /**
         * These no-ops cover result-page and paper steps that practice never reaches in these
         * tests.
         */
        override fun gotoExerciseResultPage(vm: AnswerViewModel) {}
        override fun savePaperInfo(vm: AnswerViewModel, finish: Boolean) {}
        /**
         * Answers go to DevServer, and the returned string is the new answer's log id.
         */
        override fun submitAnswer(questionStatus: QuestionStatus): String = AnswerSubmitApi().submit(questionStatus)
        override fun submitPaper(vm: AnswerViewModel, correct: Boolean) {}
    }

    private lateinit var user: String

    @Before
    fun setUp() {
        DevServer.start()
        // Practice is the default provider; the paper test registers PaperProvider for the same
        // type to replace it.
        ServiceLocator.register(AnswerDataProvider::class.java, PracticeProvider::class.java)
        ServiceLocator.register(BottomBarItemCreator::class.java, BottomBarItemCreatorImpl::class.java)
        // The config reports no current labels; that is the only method overridden.
        ServiceLocator.register(ConfigProvider::class.java, object : ConfigProvider() {
            override fun getCurrentLabelIds(): List<LabelItem> = emptyList()
        })
        ServiceLocator.register(QuestionFragmentFactory::class.java, QuestionFragmentFactoryImpl::class.java)
        ServiceLocator.mRegistry.registerType(
            CorrectionViewModel.DataProvider::class.java, CorrectionViewModelDataProviderImpl::class.java
        )
        // A unique user per test keeps goods and answers on DevServer apart.
        user = "shenlun-page-" + System.nanoTime()
        AccountManager.getInstance().login(user, "secret")
        // Runs login work posted to the main looper before any activity starts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Each round advances the paused main looper by 20 ms and sleeps 20 ms of real time so
     * background loads can finish. When the deadline passes, the method idles once more and
     * asserts, so a timeout fails the test instead of returning quietly.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
        assertTrue(condition())
    }

    /**
     * Fragments inside pager or container fragments sit in child managers, so the search recurses
     * through every childFragmentManager.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Only a fragment with a view that is at least resumed counts, so pages that exist but are not
     * in front are skipped.
     */
    private inline fun <reified T : Fragment> page(activity: AnswerActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>()
            .firstOrNull { it.view != null && it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }

    private fun openFirstEssay(): AnswerActivity {
        val app = RuntimeEnvironment.getApplication()
        // Label 5001 with answer type 0, which is order practice. start only sends an intent,
        // which the shadow application records.
        AnswerActivity.start(app, 5001L, 0)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(AnswerActivity::class.java, intent).setup().get()
        // The pages load asynchronously, so the method waits until both the question page and its
        // material page are on screen.
        waitUntil { page<ShenLunQuestionFragment>(activity) != null && page<MaterialFragment>(activity) != null }
        return activity
    }

    /**
     * findViewsWithText matches views whose text contains the string, ignoring case, so partial
     * texts like "/20分" also match.
     */
    private fun texts(view: View, text: String): List<View> =
        ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    private fun layOut(view: View) {
        // An exact 1080×1920 measure and layout pass makes RecyclerViews bind their rows, which
        // the row lookups and text searches need.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 1080, 1920)
    }

    /** Opens the draft box of the page in front, types the answer and taps 完成. */
    private fun writeDraft(activity: AnswerActivity, answer: String) {
        val questionPage = page<ShenLunQuestionFragment>(activity)!!
        layOut(questionPage.requireView())
        val draftBox = questionPage.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Of the bound rows, the one whose content view shows the "点击输入答案" hint is the empty draft
        // entry.
        val hint = (0 until draftBox.childCount).map { draftBox.getChildAt(it) }
            .mapNotNull { it.findViewById<TextView>(R.id.content) }
            .first { it.hint?.toString() == "点击输入答案" }
        hint.performClick()
        ShadowLooper.idleMainLooper()
        // After the click, and once the looper is idled, the input dialog is found by its
        // "answer_input" tag.
        val input = activity.supportFragmentManager.findFragmentByTag("answer_input") as AnswerInputDialog
        input.requireView().findViewById<EditText>(R.id.input).setText(answer)
        input.requireView().findViewById<View>(R.id.done).performClick()
        // Runs the work posted when 完成 is tapped, so the draft reaches the view model before the
        // caller checks it.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theMaterialIsReadUnderlinesStayAndTheDraftIsWritten() {
        val activity = openFirstEssay()
        val vm = activity.answerViewModel()
        val material = page<MaterialFragment>(activity)!!
        val content = material.requireView().findViewById<TextView>(R.id.content)
        assertTrue(content.text.toString().contains("一网通办"))

        // Underlines characters 2 to 6 of the material text through the helper that handles text
        // selection.
        material.selectableTextHelper.underline(2, 6)
        ShadowLooper.idleMainLooper()
        // The underline is kept in the answer view model, which the page re-applies underlines
        // from.
        assertEquals(listOf(UnderlineRange(2, 6)), vm.getUnderlines("1", 0))
        // Re-applied from the view model on the broadcast: one underline, not two.
        val spanned = content.text as android.text.Spanned
        // One span shows the underline was re-applied in place rather than added a second time.
        assertEquals(1, spanned.getSpans(0, spanned.length, UnderlineHelper.UserUnderlineSpan::class.java).size)

        // The title bar's share: the page in front builds the material and question image.
        val share = activity.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.share)
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        // The share image is built asynchronously, so the test waits for the preview dialog.
        waitUntil { ShadowDialog.getLatestDialog() is SharePreviewDialog }

        writeDraft(activity, "办事材料减少，群众更方便")
        // The draft is stored under the question's code.
        assertEquals("办事材料减少，群众更方便", vm.getAnswerOf("sl-0001"))
        val submit = page<ShenLunQuestionFragment>(activity)!!.requireView().findViewById<TextView>(R.id.submit)
        assertEquals(View.VISIBLE, submit.visibility)
        // With a draft in place, the submit button is shown and enabled.
        assertTrue(submit.isEnabled)
    }

    @Test
    fun submittingTheAnswerBringsItsCorrectionOntoThePage() {
        // The goods are granted before the page opens, so the submit below is corrected without
        // asking for remaining times.
        DevServer.grantGoods(user, 100L)
        val activity = openFirstEssay()
        writeDraft(activity, "办事材料减少，跑动次数也少了")
        val questionPage = page<ShenLunQuestionFragment>(activity)!!
        questionPage.requireView().findViewById<View>(R.id.submit).performClick()

        // Taken from the activity's ViewModelStore with the app's factory, so it is the correction
        // view model the page shares.
        val correctionViewModel =
            ViewModelProvider(activity, ArchApp.getFactory()).get(CorrectionViewModel::class.java)
        // Correction finishes on background work, so the test waits until the stored detail is
        // marked corrected.
        waitUntil { correctionViewModel.detailsByCode["sl-0001"]?.isCorrected == true }
        // Two of the four key words of 20 points.
        assertEquals(10f, correctionViewModel.detailsByCode["sl-0001"]!!.score)
        layOut(questionPage.requireView())
        val pageView = questionPage.requireView()
        // Once the answer is corrected, the submit button is gone and the score analysis takes its
        // place.
        assertEquals(View.GONE, pageView.findViewById<View>(R.id.submit).visibility)
        assertTrue(texts(pageView, "得分分析").isNotEmpty())
        assertTrue(texts(pageView, "/20分").isNotEmpty())
        assertEquals(2, activity.answerViewModel().answerRepository.getAnswerStatus("sl-0001"))

        // The recent answers list this one; a tap opens its record.
        waitUntil {
            // The recent list loads later, so each poll lays out the page again to bind any new
            // rows.
            layOut(pageView)
            texts(pageView, "最近作答").isNotEmpty() && texts(pageView, "10/20分").isNotEmpty()
        }
        // Two views show "10/20分"; the one whose text also contains "-" is the entry that gets
        // tapped.
        texts(pageView, "10/20分").first { (it as TextView).text.contains("-") }.performClick()
        ShadowLooper.idleMainLooper()
        val record = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AnswerRecordActivity::class.java.name, record.component?.className)
        // The record activity gets the log id of the correction that was just made.
        assertEquals(correctionViewModel.detailsByCode["sl-0001"]!!.logId, record.getStringExtra("log_id"))
    }

    /** A shenlun paper (exam, answer type 2) through the app's loader of a new paper. */
    class PaperProvider(args: Bundle) : AnswerDataProvider(args) {
        override val questionCodeListDataSource: ChapterProvider? = null
        override val xingCeExamDataSource: PaperSource? = null
        /**
         * The paper comes from NewPaperLoader for the label; questionCodeListDataSource is null
         * because no practice codes are used.
         */
        override val shenLunExamDataSource: PaperLoader? = NewPaperLoader(labelId, false)
        override val questionStateManager: QuestionStateManager = QuestionStateManager.DefaultStateManager()
        override fun gotoExerciseResultPage(vm: AnswerViewModel) {}
        override fun savePaperInfo(vm: AnswerViewModel, finish: Boolean) {}
        override fun submitAnswer(questionStatus: QuestionStatus): String = AnswerSubmitApi().submit(questionStatus)
        override fun submitPaper(vm: AnswerViewModel, correct: Boolean) {}
    }

    @Test
    fun aPaperShowsItsMaterialsOverItsQuestionsWithTheTabsInStepAndOnlyDraftsInTheExam() {
        // Replaces the practice provider registered in setUp, for this test only.
        ServiceLocator.register(AnswerDataProvider::class.java, PaperProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        // Answer type 2 opens the label as an exam paper.
        AnswerActivity.start(app, 5001L, 2)
        val activity = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        waitUntil { page<ShenLunQuestionFragment>(activity) != null }
        val vm = activity.answerViewModel()
        // A single paper fragment holds both the material pager and the question pager.
        val paperPage = fragments(activity.supportFragmentManager).filterIsInstance<AnswerShenLunFragment>().single()
        val questions = paperPage.requireView().findViewById<ViewPager>(R.id.pager_question)
        // DevServer's paper has 3 materials and 4 questions.
        assertEquals(3, paperPage.requireView().findViewById<ViewPager>(R.id.pager_material).adapter!!.count)
        assertEquals(4, questions.adapter!!.count)

        val ids = vm.questionIds.value!!
        // Selecting a question in the view model moves the question pager to it.
        vm.selectQuestionId(ids[2])
        ShadowLooper.idleMainLooper()
        assertEquals(2, questions.currentItem)
        // Paging the other way, moving the pager updates the view model's selected id.
        questions.currentItem = 1
        ShadowLooper.idleMainLooper()
        assertEquals(ids[1], vm.selectedQuestionId.value)

        // In the exam a question page holds the draft box only; answers go in with the paper.
        val questionPage = page<ShenLunQuestionFragment>(activity)!!
        // In the exam, the question page has no submit button.
        assertEquals(View.GONE, questionPage.requireView().findViewById<View>(R.id.submit).visibility)
        layOut(questionPage.requireView())
        // Laid out, the page shows no "参考答案" text.
        assertTrue(texts(questionPage.requireView(), "参考答案").isEmpty())
    }

    /** Opens the 申论 mock paper's waiting page and starts (or, on [resume], goes on with) its exam. */
    private fun startMockExam(resume: Boolean): ActivityController<AnswerActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Opens the waiting page for label 5001 and mock paper 2003.
        SimulateExamActivity.start(app, 5001L, 2003L)
        val waiting = Robolectric.buildActivity(SimulateExamActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The exam's details load asynchronously, so the test waits until the exam standard text
        // is filled in before tapping start.
        waitUntil { waiting.findViewById<TextView>(R.id.tv_exam_standard).text.isNotEmpty() }
        waiting.findViewById<View>(R.id.tv_start_exam).performClick()
        // When an unfinished exam exists, starting asks whether to go on. The message starts with
        // the progress, and the positive button continues the exam.
        if (resume) {
            val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            assertTrue(shadowOf(dialog).message.toString().startsWith("已答 2/4 题"))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ShadowLooper.idleMainLooper()
        // The answer activity is built from the intent that the waiting page started.
        val controller = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(waiting).nextStartedActivity).setup()
        waitUntil { page<ShenLunQuestionFragment>(controller.get()) != null }
        return controller
    }

    @Test
    fun aMockExamKeepsTheTypedAnswersWhenLeftAndHandsThemIn() {
        // The app's own registrations replace the test providers from setUp, for this test.
        DataProviderRegistry.registerProviders() // the app's own answer and config providers
        ServiceLocator.register(PaperDataProvider::class.java, PaperDataProviderImpl::class.java)
        ServiceLocator.register(ExamResultDataProvider::class.java, ExamResultDataProviderImpl::class.java)
        // Clearing stored exams makes sure the first start has no earlier progress to resume from.
        ExamDao.deleteAll()
        val leaving = startMockExam(resume = false)
        val left = leaving.get()
        val questions = fragments(left.supportFragmentManager).filterIsInstance<AnswerShenLunFragment>().single()
            .requireView().findViewById<ViewPager>(R.id.pager_question)
        // Advances the looper clock by 30 s while question 1 is in front, so its timer counts that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        writeDraft(left, "减少办事材料")
        questions.currentItem = 1
        ShadowLooper.idleMainLooper()
        // Another 30 s is spent on question 2 (sl-0003); the resumed exam checks this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        writeDraft(left, "创新基层治理")
        // Back opens the exit dialog, and its positive button leaves the exam.
        left.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() // 退出
        ShadowLooper.idleMainLooper()
        // Takes the activity through its whole shutdown before the same exam is started again.
        leaving.pause().stop().destroy()

        val activity = startMockExam(resume = true).get()
        // It opens at 问题2, where it was left, with both answers, and 问题2's time goes on from its 30 s.
        assertTrue(activity.answerViewModel().timerFor("sl-0003").elapsed >= 30_000)
        assertEquals(1, fragments(activity.supportFragmentManager).filterIsInstance<AnswerShenLunFragment>().single()
            .requireView().findViewById<ViewPager>(R.id.pager_question).currentItem)
        // The draft typed before leaving is still there after resuming.
        assertEquals("减少办事材料", activity.answerViewModel().getAnswerOf("sl-0001"))
        activity.findViewById<View>(R.id.hand_in).performClick()
        val handIn = ShadowDialog.getLatestDialog() as AlertDialog
        // Two of the four questions have answers, so the hand-in dialog reports the other two.
        assertEquals("还有2道题未作答，确定交卷吗？", handIn.findViewById<TextView>(android.R.id.message)!!.text.toString())
        handIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Handing in runs asynchronously and finishes the answer activity when it is done.
        waitUntil { activity.isFinishing }

        // The result page is built from the intent started by the hand-in.
        val result = Robolectric.buildActivity(ExamResultActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val list = result.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { list.childCount > 0 && list.getChildAt(0).findViewById<TextView>(R.id.answered_count) != null }
        assertEquals("2\n已答题数", list.getChildAt(0).findViewById<TextView>(R.id.answered_count).text.toString())
        // The result's uuid identifies the handed-in paper, which is then read back from the
        // server's history.
        val uuid = ViewModelProvider(result, ArchApp.getFactory()).get(ExamResultViewModel::class.java)
            .resultData.value!!.response.uuid
        val stored = ShenLunHistoryApi().getShenLunHistoryPaper(uuid).questions.associate { it.code to it.answer }
        // Unanswered questions come back with a null answer, and the codes show that the paper's
        // questions are sl-0001, 0003, 0005 and 0007.
        assertEquals(mapOf("sl-0001" to "减少办事材料", "sl-0003" to "创新基层治理", "sl-0005" to null, "sl-0007" to null), stored)
    }
}
