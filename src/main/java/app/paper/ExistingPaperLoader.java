/*
 * Rebuilds a previously started paper from local records instead of fetching a new one. loadPaper
 * looks up the stored exam, reassembles the paper from its saved question codes and material ids,
 * copies the exam's metadata onto it and keeps the saved answer statuses for getStatusList.
 * onPaperLoaded does nothing, so no new exam record is created.
 */
package app.paper;

import cn.selnotia.app.android.db.entity.ExamEntity;
import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;

import app.db.dao.ExamDao;
import app.db.dao.ShenLunCacheRepository;
import app.db.dao.ShenlunMaterialDao;

import java.util.List;

import api.ShenLunPaperApi;

import loader.PaperLoader;
import contract.QuestionStatusHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExistingPaperLoader extends PaperLoader implements QuestionStatusHolder {

    public final long examId;
    public final long paperId;
    @Nullable
    private List<QuestionStatusEntity> statusList;

    public ExistingPaperLoader(long examId, long paperId) {
        super(true);
        this.examId = examId;
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public ShenLunPaper loadPaper() {
        // The lookup is given both the paperId and the examId from the constructor; a missing row
        // aborts with an exception rather than yielding an empty paper.
        ExamEntity examEntity = ExamDao.INSTANCE.findByPaperOrLabel(paperId, examId);
        if (examEntity == null) {
            throw new IllegalStateException("没有考试记录，无法回顾");
        }
        // This local shadows the examId field: the stored row's id drives every lookup below and
        // is set on the paper, and it may differ from the constructor argument.
        Long examId = examEntity.getId();
        if (examId == null) {
            throw new IllegalStateException("没有考试记录，无法恢复");

        }
        List<String> codes = ShenLunCacheRepository.INSTANCE.listQuestionCodes(examId);
        List<Long> materialIds = ShenlunMaterialDao.INSTANCE.listMaterialIds(examId);
        // Statuses are read before the paper is assembled, so they are kept even if assembly then
        // throws.
        statusList = ShenLunCacheRepository.INSTANCE.listStatuses(examId);
        ShenLunPaper shenLunPaper = new ShenLunPaperApi().assembleShenLunPaper(codes, materialIds);
        shenLunPaper.setDuration(examEntity.getDuration());
        shenLunPaper.setExamId(examId);
        shenLunPaper.setExamType(examEntity.getExamType());
        shenLunPaper.setExamName(examEntity.getExamName());
        shenLunPaper.setExtraData(examEntity.getExtraData());
        shenLunPaper.setName(examEntity.getName());
        shenLunPaper.setType(examEntity.getType());
        shenLunPaper.setPaperId(examEntity.getPaperId());
        shenLunPaper.setQuestionCount(examEntity.getQuestionCount());
        return shenLunPaper;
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
    public void onPaperLoaded(@NotNull ShenLunPaper paper) {
        // do nothing
    }
}
