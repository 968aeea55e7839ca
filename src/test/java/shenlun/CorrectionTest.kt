/*
 * Each test starts DevServer and registers CorrectionViewModelDataProviderImpl in ServiceLocator.
 * It then signs in a fresh user and builds CorrectionViewModel on the application. submitAnswer
 * stores an answer through AnswerSubmitApi and returns its log id. loadDetail fetches that log's
 * uncorrected detail into detailsByCode. requestCorrectionForQuestion, submitCorrectionForLog and
 * checkLoginState post their outcomes to the view model's LiveData, and await polls until the
 * expected value arrives. Remaining correction times start at 3 for a new user, each submit uses
 * one, and goods granted on DevServer give the prerogative instead.
 */
package shenlun

import android.os.Looper
import androidx.lifecycle.LiveData
import app.answer.ui.CorrectionCallback
import app.answer.ui.CorrectionDialogs
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.activity.LoginActivity
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.gongkao.dataproviders.answer.CorrectionViewModelDataProviderImpl
import cn.selnotia.app.android.model.entity.answer.QuestionContent
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.sync.QuestionStatus
import devserver.DevServer
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import state.LoadState
import sync.AnswerSubmitApi

/**
 * Correction of essay answers through CorrectionViewModel, its data provider as the app
 * registers it and the server stand-in: the quota check, the submit and the correction read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ShenLunTestApp::class)
class CorrectionTest {

    private lateinit var user: String
    private lateinit var vm: CorrectionViewModel
    /**
     * isSupportCorrection and materialIds are the fields the correction calls read, and the code
     * is the key used in detailsByCode.
     */
    private val question = SimpleQuestionData().apply {
        code = "sl-0001"
        question = QuestionContent().apply { content = "根据给定资料1，概括“一网通办”取得的成效和存在的问题。" }
        isSupportCorrection = true
        materialIds = listOf(1L)
    }

    @Before
    fun signIn() {
        DevServer.start()
        // The provider is registered before the view model is constructed at the end of this
        // method.
        ServiceLocator.mRegistry.registerType(
            CorrectionViewModel.DataProvider::class.java, CorrectionViewModelDataProviderImpl::class.java
        )
        // nanoTime makes the user name unique per test, so quota, goods and answers on DevServer
        // don't carry over between tests.
        user = "shenlun-" + System.nanoTime()
        AccountManager.getInstance().login(user, "secret")
        // Runs login work posted to the main looper before the view model is made.
        shadowOf(Looper.getMainLooper()).idle()
        vm = CorrectionViewModel(RuntimeEnvironment.getApplication())
    }

    /**
     * Returns the log id that loadCorrectionDetail and submitCorrectionForLog take.
     */
    private fun submitAnswer(answer: String): String = AnswerSubmitApi().submit(QuestionStatus().apply {
        code = question.code
        this.answer = answer
    })

    /**
     * Each round runs pending main-looper tasks, where LiveData values are set, then checks the
     * value. The sleep lets background threads progress. accept skips stale values, for example a
     * detail left over from an earlier call. After ten seconds the method fails with an
     * AssertionError.
     */
    private fun <T> await(liveData: LiveData<T>, accept: (T) -> Boolean = { true }): T {
        val deadline = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = liveData.value
            if (value != null && accept(value)) {
                return value
            }
            Thread.sleep(20)
        }
        throw AssertionError("no value arrived")
    }

    /** The uncorrected detail of a new answer, kept by code as the question page keeps it. */
    private fun loadDetail(answer: String): String {
        val logId = submitAnswer(answer)
        vm.loadCorrectionDetail(logId, question.materialIds)
        // A detail from an earlier call would have a different logId, so matching on it waits for
        // this answer's detail.
        val detail = await(vm.detailLiveData) { it.logId == logId }
        assertFalse(detail.isCorrected)
        // requestCorrectionForQuestion receives only the question, so the detail has to be in
        // detailsByCode before it is called.
        vm.detailsByCode[question.code] = detail
        return logId
    }

    @Test
    fun withThePrerogativeTheAnswerIsCorrectedFromWhatItSays() {
        loadDetail("办事材料减少，群众更方便")
        // The goods are granted after the answer is stored but before the request, so the quota
        // check finds the prerogative and no times are asked for.
        DevServer.grantGoods(user, 100L)
        vm.requestCorrectionForQuestion(question)

        val corrected = await(vm.submitDetailLiveData)
        assertTrue(corrected.isCorrected)
        // One of the four key words of 20 points.
        assertEquals(5f, corrected.score)
        // 5 out of 20 points gives 0.25.
        assertEquals(0.25f, corrected.scoringRate)
        val points = corrected.structures[0].scorePoints
        assertEquals("资料1", points[0].sources[0].reference)
        // assertSame requires the scoring word to refer to the same score point object as the
        // structure, not an equal copy.
        assertSame(points[0], corrected.scoringWords.single().scorePoint)
        // Waits until the state leaves loading, and expects the request to have ended in success.
        assertTrue(await(vm.stateLiveData) { it !is LoadState.LoadingState<*> } is LoadState.SuccessState<*>)
        // Read back later, the correction is the same.
        vm.loadCorrectionDetail(corrected.logId, question.materialIds)
        assertEquals(5f, await(vm.detailLiveData) { it.isCorrected }.score)
    }

    @Test
    fun withoutThePrerogativeTheRemainingTimesAreAskedAndEachSubmitUsesOne() {
        val logId = loadDetail("材料减少，跑动次数下降，老年人有窗口帮办")
        vm.requestCorrectionForQuestion(question)
        // A fresh user without the prerogative gets 3 as the remaining times.
        assertEquals(3, await(vm.scoreLiveData))
        assertTrue(await(vm.stateLiveData) { it !is LoadState.LoadingState<*> } is LoadState.SuccessState<*>)

        // The confirm dialog's 立即提交.
        vm.submitCorrectionForLog(logId, question.materialIds)
        // 20 is the full score, so this answer hit all four key words.
        assertEquals(20f, await(vm.submitDetailLiveData).score)
        vm.requestCorrectionForQuestion(question)
        // The submit used one time, so the count goes from 3 to 2; accept waits for the new value
        // rather than the old 3.
        assertEquals(2, await(vm.scoreLiveData) { it == 2 })
    }

    @Test
    fun aSubmitWithNoTimesLeftFailsWithTheServersAnswerAndDoesNotBlockLaterRequests() {
        // Three submits use up the three times. Each await matches on the answer text, so a round
        // can't pick up the previous round's detail.
        repeat(3) {
            vm.submitCorrectionForLog(loadDetail("帮办$it"), question.materialIds)
            await(vm.submitDetailLiveData) { detail -> detail.answer == "帮办$it" }
        }
        vm.submitCorrectionForLog(loadDetail("老年人"), question.materialIds)
        // Waits for a state that is neither loading nor success, which leaves the error.
        val state = await(vm.stateLiveData) { it !is LoadState.LoadingState<*> && it !is LoadState.SuccessState<*> }
        // The code in the error state is the server's own code, passed through unchanged.
        assertEquals(4001, (state as LoadState.ServerErrorState).code())
        // Another request after the failure still runs and reports 0 remaining, which shows the
        // failed submit left nothing blocked.
        vm.requestCorrectionForQuestion(question)
        assertEquals(0, await(vm.scoreLiveData) { it == 0 })
    }

    @Test
    fun theLoginCheckFollowsTheAccountAndARunningRequestIsNotStartedTwice() {
        vm.checkLoginState(question.code)
        // The first check is still running when the second one comes in.
        assertTrue(vm.stateLiveData.value is LoadState.LoadingState<*>)
        // The second call, for "other", is ignored while the first runs, so the result carries the
        // first call's code.
        vm.checkLoginState("other")
        val signedIn = await(vm.codeResultLiveData)
        assertEquals(question.code, signedIn.code)
        assertEquals(true, signedIn.passed)

        AccountManager.getInstance().logout()
        // Waits for the view model to settle after logout before checking again.
        await(vm.stateLiveData) { it !is LoadState.LoadingState<*> }
        vm.checkLoginState(question.code)
        // accept rejects the earlier result object by identity, so the assertion reads the new
        // result after logout.
        assertEquals(false, await(vm.codeResultLiveData) { it !== signedIn }.passed)
    }

    @Test
    fun signedOutTheQuotaCheckIsRefusedAndTheSignInScreenOpens() {
        AccountManager.getInstance().logout()
        val events = ArrayList<String>()
        CorrectionDialogs.requestCorrectionPrerogative(false, object : CorrectionCallback {
            override fun onPrerogativeGranted(prerogativeEntity: PrerogativeEntity) {
                events.add("granted")
            }

            override fun onNotAllowed() {
                events.add("not allowed")
            }

            override fun onTimesLoaded(times: Int?) {
                events.add("times")
            }
        })
        // The callbacks are delivered on the main looper, so it has to be idled before events is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("not allowed"), events)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        // Only CorrectionDialogs was called, so the view model's score was never set.
        assertNull(vm.scoreLiveData.value)
    }
}
