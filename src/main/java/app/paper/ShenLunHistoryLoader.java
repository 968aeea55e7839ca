/*
 * Loads a past attempt by its paper uuid from ShenLunHistoryApi, returning the paper and keeping
 * the per-question statuses that came with it so QuestionStatusHolder callers can read them after
 * loadPaper.
 */
package app.paper;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.db.entity.ShenLunQuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;
import cn.selnotia.app.android.model.entity.exercise.ShenLunHistoryPaper;

import java.util.List;

import loader.PaperLoader;
import contract.QuestionStatusHolder;

import api.ShenLunHistoryApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShenLunHistoryLoader extends PaperLoader implements QuestionStatusHolder {

    @NotNull
    public final String paperUuid;
    @Nullable
    public List<? extends ShenLunQuestionStatusEntity> shenLunStatuses;

    public ShenLunHistoryLoader(@NotNull String paperUuid) {
        super(true);
        this.paperUuid = paperUuid;
    }

    @NotNull
    @Override
    public ShenLunPaper loadPaper() {
        ShenLunHistoryPaper paperWithStatus = new ShenLunHistoryApi().getShenLunHistoryPaper(paperUuid);
        // Stored before returning, so the statuses stay null until loadPaper has run and are
        // replaced on each call.
        shenLunStatuses = paperWithStatus.getQuestions();
        return paperWithStatus.getPaper();
    }

    @Nullable
    @Override
    public List<QuestionStatusEntity> getStatusList() {
        // A raw cast exposes the same list under the interface's element type; no copy is made,
        // and generic element types are not checked at runtime.
        return (List<QuestionStatusEntity>) (List) shenLunStatuses;
    }

    @Nullable
    public final List<ShenLunQuestionStatusEntity> getShenLunStatuses() {
        return (List<ShenLunQuestionStatusEntity>) shenLunStatuses;
    }

    public final void setShenLunStatuses(@Nullable List<? extends ShenLunQuestionStatusEntity> value) {
        this.shenLunStatuses = value;
    }

    @Override
    public void onPaperLoaded(@NotNull ShenLunPaper paper) {
        // do nothing
    }
}
