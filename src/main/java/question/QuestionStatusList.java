/*
 * Wraps a list of question status entities; the constructor keeps the caller's list object itself,
 * cast from its wildcard type, so later changes to that list show in statuses.
 */
package question;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class QuestionStatusList {
    @NotNull
    public final List<QuestionStatusEntity> statuses;

    @SuppressWarnings("unchecked")
    public QuestionStatusList(@NotNull List<? extends QuestionStatusEntity> questions) {
        statuses = (List<QuestionStatusEntity>) questions;
    }

    @NotNull
    public final List<QuestionStatusEntity> getStatuses() {
        return statuses;
    }
}
