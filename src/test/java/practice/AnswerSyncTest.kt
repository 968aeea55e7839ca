/*
 * Exercises SyncManager against the DevServer with a fresh signed-in user and an empty sync queue
 * in each test. Answers saved through saveQuestionStatus become queued items, uploadPendingItems
 * sends them and empties the queue, and syncQuestionStatus brings the statuses back into
 * LocalCache; with the server stopped the upload fails and the item stays pending. A finished exam
 * with its chapters saved is queued as one examLog item whose data names its questions.
 */
package practice

import app.db.dao.ChapterRepository
import app.db.dao.ExamDao
import app.db.dao.SyncItemRepository
import cache.LocalCache
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData
import cn.selnotia.app.android.model.entity.answer.PaperChapter
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import devserver.DevServer
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config
import sync.SyncManager

/** Answers and exam logs are queued locally and sent to the server by SyncManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PracticeTestApp::class)
class AnswerSyncTest {

    @Before
    fun signIn() {
        DevServer.start()
        // Clearing the queue makes the item counts below depend only on this test's saves.
        SyncItemRepository.clear()
        AccountManager.getInstance().login("practice-sync-" + System.nanoTime(), "secret")
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun queuedAnswersAreUploadedAndComeBackAsStatuses() {
        SyncManager.saveQuestionStatus("xc-0001", "A", 1)
        SyncManager.saveQuestionStatus("xc-0002", "B", 2)
        assertEquals(2, SyncItemRepository.listAll().size)
        // A true result goes with an emptied queue: every uploaded item is removed.
        assertTrue(SyncManager.uploadPendingItems())
        assertTrue(SyncItemRepository.listAll().isEmpty())

        SyncManager.syncQuestionStatus()
        // After the sync the status cache is valid and holds the uploaded status 2 for xc-0002;
        // markRight then overwrites it locally with 1.
        assertTrue(LocalCache.questionStatusCache.isValid())
        assertEquals(2, LocalCache.questionStatusCache.statusOf("xc-0002"))
        LocalCache.markRight("xc-0002")
        assertEquals(1, LocalCache.questionStatusCache.statusOf("xc-0002"))
    }

    @Test
    fun aFailedUploadKeepsTheItemsQueued() {
        SyncManager.saveQuestionStatus("xc-0003", "C", 2)
        // With the server stopped the upload returns false and the one item stays in the pending
        // list.
        DevServer.stop()
        assertFalse(SyncManager.uploadPendingItems())
        assertEquals(1, SyncItemRepository.listPending().size)
    }

    @Test
    fun aFinishedExamIsQueuedAsAnExamLogWithItsQuestions() {
        ServiceLocator.mRegistry.register(ConfigProvider::class.java, object : ConfigProvider() {
            override fun getCurrentLabelIds() = emptyList<cn.selnotia.app.android.model.entity.common.LabelItem>()
        })
        // createExam returns a pair whose second value is the exam id.
        val examId = ExamDao.createExam(2, 5000L, "mock", "模考", 9L, "试卷", 60000L, 2, 1L, null).second
        ChapterRepository.saveChapters(examId, listOf(PaperChapter().apply {
            name = "言语理解与表达"
            questions = listOf(BaseQuestionData().apply { code = "xc-0001" }, BaseQuestionData().apply { code = "xc-0006" })
        }))
        ExamDao.finishExam(examId, 30000L, 2L)
        val itemId = SyncManager.saveExamLog(examId)
        val item = SyncItemRepository.findById(itemId)!!
        assertEquals("examLog", item.type)
        // The item data, also used as the failure message, must contain xc-0006, a code that
        // appears only in the saved chapter.
        assertTrue(item.data, item.data.contains("xc-0006"))
    }
}
