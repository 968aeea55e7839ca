/*
 * Checks where answer screens get their papers: label 5000's local bank read as one chapter, and
 * papers for labels 5000 and 5001 that are saved when started and read back by the resume sources.
 * The 行测 path saves question codes through ChapterRepository and resumes with ExamRecordSource.
 * The 申论 path saves them through ShenLunCacheRepository and resumes with ExistingPaperLoader. Each
 * test starts DevServer and clears ExamDao's records first, so an unfinished exam left by one test
 * is not what the next one resumes.
 */
package practice

import app.db.dao.ChapterRepository
import app.db.dao.ExamDao
import app.db.dao.ShenLunCacheRepository
import app.paper.ExistingPaperLoader
import app.paper.NewPaperLoader
import app.paper.source.ExamRecordSource
import app.paper.source.LocalQuestionChapter
import app.paper.source.PaperIdSource
import devserver.DevServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sources an answer screen gets its paper or question codes from, and resuming an exam. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PracticeTestApp::class)
class PaperSourcesTest {

    @Before
    fun startServer() {
        DevServer.start()
        // Clearing here means the record reuse checked below starts from no exam at all for the
        // label.
        ExamDao.deleteAll()
    }

    @Test
    fun orderPracticeGivesTheWholeLocalBankAsOneChapter() {
        val chapters = LocalQuestionChapter(5000L).load().chapterList
        assertEquals(1, chapters.size)
        assertEquals(40, chapters[0].questions.size)
    }

    @Test
    fun anUnfinishedXingCeExamResumesWithTheSameQuestions() {
        val paper = PaperIdSource(5000L, false).fetchPaper()
        val codes = paper.chapters.flatMap { chapter -> chapter.questions.map { it.code } }
        assertTrue(codes.isNotEmpty())
        // The codes, flattened in chapter order, must equal the saved rows in the same order, so a
        // resume can rebuild the paper as it was.
        assertEquals(codes, ChapterRepository.listByExamId(paper.examId).map { it.code })
        // A second start of the label's exam reuses the record and does not save the questions twice.
        assertEquals(paper.examId, PaperIdSource(5000L, false).fetchPaper().examId)
        // The size must not change: a second save would turn n saved codes into 2n rows.
        assertEquals(codes.size, ChapterRepository.listByExamId(paper.examId).size)

        val resumed = ExamRecordSource(5000L, 0L).fetchPaper()
        assertEquals(paper.examId, resumed.examId)
        assertEquals(5000L, resumed.labelId)
        assertEquals(codes, resumed.chapters.flatMap { chapter -> chapter.questions.map { it.code } })
    }

    @Test
    fun anUnfinishedShenLunExamResumesWithItsCodesAndMaterials() {
        val paper = NewPaperLoader(5001L, false).fetchPaper()
        val codes = paper.questions.map { it.code }
        assertEquals(codes, ShenLunCacheRepository.listQuestionCodes(paper.examId))

        val resumed = ExistingPaperLoader(5001L, 0L).fetchPaper()
        assertEquals(paper.examId, resumed.examId)
        assertEquals(codes, resumed.questions.map { it.code })
        assertEquals(paper.materials.map { it.materialId }, resumed.materials.map { it.materialId })

        // Once finished, the exam is no longer offered for resuming.
        ExamDao.finishExam(paper.examId, 1000L, 2000L)
        // runCatching turns the expected failure into an unsuccessful Result. The test therefore
        // checks only that a finished exam cannot be loaded, not which exception is thrown.
        assertFalse(runCatching { ExistingPaperLoader(5001L, 0L).fetchPaper() }.isSuccess)
    }
}
