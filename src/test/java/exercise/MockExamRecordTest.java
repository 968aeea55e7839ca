/*
 * Stores a mock exam for paper 77 under label 5000 with 12 answers. It checks that
 * ExamRecordManager finds that exam unfinished (status 0). It then loads the same paper in
 * SimulateExamViewModel and calls resetProgress, after which no exam is found for that paper and
 * label.
 */
package exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.db.dao.ExamDao;
import cn.selnotia.app.android.arch.ArchApp;
import cn.selnotia.app.android.db.entity.ExamEntity;
import cn.selnotia.app.android.exercise.viewmodel.SimulateExamViewModel;
import examrecord.ExamRecordManager;

/** An unfinished mock exam is offered for resuming; starting afresh drops its record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExerciseTestApp.class)
public class MockExamRecordTest {

    @Test
    public void anUnfinishedExamOfThePaperIsFoundUntilANewStartResetsIt() {
        // getSecond() takes the new exam's id from the returned pair.
        long examId = ExamDao.createExam(2, 5000L, "1", "模考", 77L, "试卷", 7200000L, 40, 1000L, null).getSecond();
        ExamDao.updateProgress(examId, 60000L, 12);

        ExamEntity exam = ExamRecordManager.findByPaperOrLabel(77L, 5000L);
        assertEquals(0, exam.getStatus());
        assertEquals(12, exam.getAnsweredCount());

        SimulateExamViewModel viewModel = new ViewModelProvider(new ViewModelStore(), ArchApp.getFactory())
                .get(SimulateExamViewModel.class);
        viewModel.loadPaper(5000L, 77L);
        // Idling the main looper runs whatever loadPaper posted before resetProgress is called.
        shadowOf(Looper.getMainLooper()).idle();
        viewModel.resetProgress();
        assertNull(ExamRecordManager.findByPaperOrLabel(77L, 5000L));
    }
}
