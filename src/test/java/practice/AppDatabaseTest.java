/*
 * Calls ExamDao and ShenlunMaterialDao on the app's database, emptying both tables before each
 * test. The tests check that createExam reuses the open exam of a paper, telling through the first
 * value of its pair whether a row was created, and that a finished exam without a paper is not
 * reused and is handed out by listUnfinished once and then gone. They also check that material ids
 * are stored and deleted per exam id.
 */
package practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.db.dao.ExamDao;
import app.db.dao.ShenlunMaterialDao;
import cn.selnotia.app.android.db.entity.ExamEntity;
import kotlin.Pair;

/** The exam records of the app's own database (t_exam, t_shenlun_exam_material). */
@RunWith(RobolectricTestRunner.class)
@Config(application = PracticeTestApp.class)
public class AppDatabaseTest {

    @Before
    public void clearTables() {
        ExamDao.deleteAll();
        ShenlunMaterialDao.deleteAll();
    }

    /**
     * Fixes every argument but the label and paper ids, so two calls for the same pair differ only
     * in whether the exam already exists; the duration 7200000 and count 40 are read back in the
     * first test.
     */
    private static Pair<Boolean, Long> create(long labelId, long paperId) {
        return ExamDao.createExam(2, labelId, "mock", "模考", paperId, "试卷", 7200000L, 40, 1000L, null);
    }

    @Test
    public void anExamOfAPaperIsCreatedOnceAndThenReused() {
        Pair<Boolean, Long> first = create(5000L, 77L);
        Pair<Boolean, Long> again = create(5000L, 77L);
        // true on the first call means a new exam row; false on the second means the existing one
        // was returned, with the same id.
        assertTrue(first.getFirst());
        assertFalse(again.getFirst());
        assertEquals(first.getSecond(), again.getSecond());
        ExamEntity exam = ExamDao.findById(first.getSecond());
        assertEquals(7200000L, exam.getDuration());
        assertEquals(40, exam.getQuestionCount());
    }

    @Test
    public void aFinishedLabelExamIsNotReusedAndIsListedOnceAsUnfinishedWork() {
        // Paper id -1 makes this a label exam; the elapsed time 3000 stored through
        // updateCurrentQuestion is read back by getElapsed.
        long examId = create(5001L, -1L).getSecond();
        ExamDao.updateCurrentQuestion(examId, 3000L, "sl-0002");
        assertEquals(3000L, ExamDao.getElapsed(examId));
        ExamDao.finishExam(examId, 5000L, 9000L);
        // Without a paper only unfinished (status 0) exams of the label are found again.
        assertNull(ExamDao.findByPaperOrLabel(-1L, 5001L));
        // Because the finished exam is not found, a new create for the same label reports a new
        // row.
        assertTrue(create(5001L, -1L).getFirst());

        // The finished exam is returned once; after that both findById and a second listUnfinished
        // come back empty, so the listing is expected to take it out of the table.
        List<ExamEntity> finished = ExamDao.listUnfinished();
        assertEquals(1, finished.size());
        assertEquals(examId, (long) finished.get(0).getId());
        assertNull(ExamDao.findById(examId));
        assertTrue(ExamDao.listUnfinished().isEmpty());
    }

    @Test
    public void materialIdsAreKeptPerExam() {
        // Saving for exam 2 must leave exam 1's list alone, and deleting exam 1's list must leave
        // exam 2's single id.
        ShenlunMaterialDao.saveMaterials(1L, Arrays.asList(4L, 5L));
        ShenlunMaterialDao.saveMaterials(2L, Arrays.asList(6L));
        assertEquals(Arrays.asList(4L, 5L), ShenlunMaterialDao.listMaterialIds(1L));
        ShenlunMaterialDao.deleteByExamId(1L);
        assertTrue(ShenlunMaterialDao.listMaterialIds(1L).isEmpty());
        assertNotNull(ShenlunMaterialDao.listMaterialIds(2L));
        assertEquals(1, ShenlunMaterialDao.listMaterialIds(2L).size());
    }
}
