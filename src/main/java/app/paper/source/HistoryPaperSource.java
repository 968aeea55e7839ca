/*
 * Loads a past attempt from the server by its uuid. A single ExamTranscriptApi call returns both
 * the paper and the question statuses. The statuses are kept for getStatusList and
 * getQuestionStatusList, and savePaper stores nothing.
 */
package app.paper.source;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;
import cn.selnotia.app.android.model.entity.exercise.XingCeHistoryPaper;

import app.api.ExamTranscriptApi;

import java.util.List;

import source.PaperSource;
import contract.QuestionStatusHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HistoryPaperSource extends PaperSource implements QuestionStatusHolder {

    public final String uuid;
    @Nullable
    public List<? extends QuestionStatusEntity> questionStatuses;

    public HistoryPaperSource(@NotNull String uuid) {
        super(true);
        this.uuid = uuid;
    }

    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatusList() {
        // Unchecked cast of the wildcard list; the result is null until loadPaper runs or
        // setQuestionStatuses is called.
        return (List<QuestionStatusEntity>) questionStatuses;
    }

    public final void setQuestionStatuses(@Nullable List<? extends QuestionStatusEntity> questionStatuses) {
        this.questionStatuses = questionStatuses;
    }

    @NotNull
    @Override
    public XingCePaper loadPaper() {
        XingCeHistoryPaper h = new ExamTranscriptApi().getPaperByExamLog(uuid);
        // Overwrites any list set earlier through setQuestionStatuses.
        questionStatuses = h.getQuestions();
        return h.getPaper();
    }

    @Nullable
    public final List<QuestionStatusEntity> getQuestionStatusList() {
        // Returns the same list as getStatusList.
        return (List<QuestionStatusEntity>) questionStatuses;
    }

    @Override
    public void savePaper(@NotNull XingCePaper paper) {
        // do nothing
    }
}
