/*
 * Rebuilds a finished exam for review from local storage. loadPaper finds the stored exam record,
 * loads its chapters and saved question statuses, and copies the record's fields into a new
 * XingCePaper. The statuses then become available through getStatusList. savePaper writes nothing,
 * so reviewing leaves stored data as it is.
 */
package app.paper.source;

import cn.selnotia.app.android.db.entity.ExamEntity;
import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.PaperChapter;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;

import app.db.dao.ChapterRepository;
import app.db.dao.ExamDao;

import java.util.List;

import source.PaperSource;
import contract.QuestionStatusHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExamRecordSource extends PaperSource implements QuestionStatusHolder {

    public final long paperId;
    public final long examId;
    @Nullable
    private List<QuestionStatusEntity> statusList;

    public ExamRecordSource(long paperId, long examId) {
        super(true);
        this.paperId = paperId;
        this.examId = examId;
    }

    @NotNull
    @Override
    public XingCePaper loadPaper() {
        // Throws IllegalStateException when no record matches, before any chapters or statuses are
        // read.
        ExamEntity exam = ExamDao.INSTANCE.findByPaperOrLabel(examId, paperId);
        if (exam == null) {
            throw new IllegalStateException("没有考试记录，无法回顾");
        }
        List<PaperChapter> chapters = ChapterRepository.INSTANCE.loadChapters(exam.getId());
        // Each call replaces the list that getStatusList returns.
        statusList = ChapterRepository.INSTANCE.listStatuses(exam.getId());
        XingCePaper paper = new XingCePaper();
        paper.setChapters(chapters);
        // Takes examId from the stored record, so the paper points back at that record.
        paper.setExamId(exam.getId());
        paper.setExamType(exam.getExamType());
        paper.setExamName(exam.getExamName());
        paper.setDuration(exam.getDuration());
        paper.setExtraData(exam.getExtraData());
        paper.setName(exam.getName());
        paper.setType(exam.getType());
        paper.setLabelId(exam.getLabelId());
        paper.setPaperId(exam.getPaperId());
        paper.setQuestionCount(exam.getQuestionCount());
        return paper;
    }

    /**
     * The answers kept with the exam's questions; null until loadPaper ran.
     */
    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatusList() {
        return statusList;
    }

    @Override
    public void savePaper(@NotNull XingCePaper paper) {
        // do nothing
    }
}
