/*
 * Fetches an exam by paperId alone and records it locally on save. savePaper writes the local
 * record id into the paper and stores chapters only when createExam reports a new record.
 */
package app.paper.source;

import cn.selnotia.app.android.model.entity.answer.XingCePaper;

import app.api.ExerciseApi;
import app.db.dao.ChapterRepository;
import app.db.dao.ExamDao;

import source.PaperSource;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PaperIdSource extends PaperSource {

    public final long paperId;

    public PaperIdSource(long paperId, boolean shouldUseCache) {
        super(shouldUseCache);
        this.paperId = paperId;
    }

    @Override
    public void savePaper(@NotNull XingCePaper paper) {
        Pair<Boolean, Long> pair = ExamDao.INSTANCE.createExam(
                paper.getType(),
                paper.getLabelId(),
                paper.getExamType(),
                paper.getExamName(),
                -1L,
                paper.getName(),
                paper.getDuration(),
                paper.getQuestionCount(),
                System.currentTimeMillis(),
                paper.getExtraData());
        boolean created = pair.component1();
        long examId = pair.component2();
        // The paper carries the local record id afterwards, whether or not the record is new.
        paper.setExamId(examId);
        // 保存做题记录信息时，只在第一次创建时保存
        if (created) {
            ChapterRepository.INSTANCE.saveChapters(examId, paper.getChapters());
        }
    }

    @NotNull
    @Override
    public XingCePaper loadPaper() {
        return new ExerciseApi().getExam(paperId);
    }
}
