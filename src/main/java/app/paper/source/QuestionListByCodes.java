/*
 * Looks up questions of one paper by a list of codes in a single ExerciseApi call and returns the
 * API's page data unchanged. Its only state is paperId, and each call creates a new ExerciseApi.
 */
package app.paper.source;

import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;

import java.util.List;

import contract.QuestionListSource;

import org.jetbrains.annotations.NotNull;

import app.api.ExerciseApi;

public final class QuestionListByCodes implements QuestionListSource {

    public final long paperId;

    public QuestionListByCodes(long paperId) {
        this.paperId = paperId;
    }

    @NotNull
    @Override
    public CommonPageData<SimpleQuestionData> loadByCodes(@NotNull List<String> codeList) {
        return new ExerciseApi().listQuestionsByCodes(paperId, codeList);
    }
}
