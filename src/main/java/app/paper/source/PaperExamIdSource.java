/*
 * Fetches an exam by paperId and examId from ExerciseApi and records it locally on save. savePaper
 * passes the paper's own fields and the current time to createExam, which reports whether a record
 * was created and returns its id. That id is written back into the paper, and chapters are stored
 * only for a new record.
 */
package app.paper.source;

import cn.selnotia.app.android.model.entity.answer.XingCePaper;

import app.api.ExerciseApi;
import app.db.dao.ChapterRepository;
import app.db.dao.ExamDao;

import source.PaperSource;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PaperExamIdSource extends PaperSource {

    public final long paperId;
    public final long examId;

    public PaperExamIdSource(long paperId, long examId, boolean shouldUseCache) {
        super(shouldUseCache);
        this.paperId = paperId;
        this.examId = examId;
    }

    @Override
    public void savePaper(@NotNull XingCePaper paper) {
        Pair<Boolean, Long> pair = ExamDao.INSTANCE.createExam(
                paper.getType(),
                paper.getLabelId(),
                paper.getExamType(),
                paper.getExamName(),
                paper.getPaperId(),
                paper.getName(),
                paper.getDuration(),
                paper.getQuestionCount(),
                System.currentTimeMillis(),
                paper.getExtraData());
        boolean created = pair.component1();
        // This local examId shadows the field; the field is used only by loadPaper.
        long examId = pair.component2();
        paper.setExamId(examId);
        // 保存做题记录信息时，只在第一次创建时保存
        if (created) {
            ChapterRepository.INSTANCE.saveChapters(examId, paper.getChapters());
        }
    }

    @NotNull
    @Override
    public XingCePaper loadPaper() {
        return new ExerciseApi().getExamByPaper(paperId, examId);
    }
}
