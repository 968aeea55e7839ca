/*
 * Reads the bundled question banks of labels 5000 and 5001 through LocalQuestionDao. It checks
 * that the first read puts the bank file in place and records its version in ProgressStore, and
 * that chapters, names and counts come out as bundled. A second test runs TikuUpdateViewModel
 * against DevServer and checks the states it posts: loading at once, then success after the looper
 * is idled.
 */
package practice

import android.os.Looper
import app.course.ui.ProgressStore
import app.questiondb.QuestionDbFileManager
import cn.selnotia.app.android.db.dao.LocalQuestionDao
import cn.selnotia.app.android.gongkao.dataproviders.TikuUpdateViewModelDataProviderImpl
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import devserver.DevServer
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import state.LoadState

/** The per-label question banks (databases/<id>/question.db from assets/db) and their update check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PracticeTestApp::class)
class QuestionBankTest {

    @Test
    fun firstOpenCopiesTheBundledBankAndGroupsItsQuestionsByChapter() {
        // A progress of 0 before any read shows that no bank has been set up yet for label 5000.
        assertEquals(0L, ProgressStore.getCurrentProgress(5000L))
        val chapters = LocalQuestionDao.getPaperChapters(5000L, "check").chapterList
        assertTrue(QuestionDbFileManager.getDbFile(5000L).exists())
        // After the copy, the current progress has been set to the latest version.
        assertEquals(ProgressStore.getLatestVersion(5000L), ProgressStore.getCurrentProgress(5000L))
        assertEquals(5, chapters.size)
        assertEquals("言语理解与表达", chapters[0].name)
        assertEquals(40, chapters.sumOf { it.questions.size })
        // Questions keep the bank's order, so the first chapter starts with code xc-0001.
        assertEquals("xc-0001", chapters[0].questions[0].code)
        assertEquals("申论", LocalQuestionDao.queryName(5001L))
        assertEquals(8, LocalQuestionDao.queryQuestionCount(5001L))
        // A label without a bundled bank reads as empty instead of failing.
        assertEquals(0, LocalQuestionDao.queryQuestionCount(4242L))
    }

    @Test
    fun updateCheckReportsCheckingThenSuccess() {
        DevServer.start()
        ServiceLocator.mRegistry.registerType(
            TikuUpdateViewModel.DataProvider::class.java, TikuUpdateViewModelDataProviderImpl::class.java
        )
        val viewModel = TikuUpdateViewModel(RuntimeEnvironment.getApplication())
        val states = ArrayList<LoadState>()
        viewModel.getTikuUpdateLiveData().observeForever { states.add(it) }
        viewModel.updateTiku()
        // The loading state is already there before any idling, so updateTiku must post it at
        // once, and exactly one state is seen.
        assertTrue(states.single() is LoadState.LoadingState<*>)
        val deadline = System.currentTimeMillis() + 10000
        while (states.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The last state is passed as the message, so a failure shows which state arrived instead
        // of success.
        assertTrue(states.last().toString(), states.last() is LoadState.SuccessState<*>)
    }
}
