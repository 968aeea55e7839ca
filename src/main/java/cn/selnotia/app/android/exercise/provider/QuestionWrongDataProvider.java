package cn.selnotia.app.android.exercise.provider;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData;
import provider.BaseDataProvider;

/**
 * The user's wrong questions of a label as the server keeps them: their counts, the categories
 * they fall in, and clearing them.
 */
public abstract class QuestionWrongDataProvider extends BaseDataProvider {

    public QuestionWrongDataProvider(Bundle args) {
        super(args);
    }

    public abstract QuestionWrongCountData getWrongCount(long labelId)
            throws ApiException, HttpException, InternalException;

    /** day: only the questions of the last days; null for all. */
    public abstract CommonPageData<ExerciseCategoryData> getWrongCategories(long labelId, @Nullable Integer day)
            throws ApiException, HttpException, InternalException;

    public abstract boolean deleteAllWrongQuestions(long labelId);
}
