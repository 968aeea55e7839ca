/*
 * Each method builds a new QuestionStatsApi and returns its result for labelId unchanged: the
 * wrong-question count, a page of the categories holding wrong questions, or whether clearing them
 * all succeeded.
 */
package cn.selnotia.app.android.model.dataprovider.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.api.QuestionStatsApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.exercise.provider.QuestionWrongDataProvider;
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData;

/**
 * Wrong questions from QuestionStatsApi (question-wrong/*).
 */
public class QuestionWrongDataProviderImpl extends QuestionWrongDataProvider {

    public QuestionWrongDataProviderImpl(Bundle args) {
        super(args);
    }

    @Override
    public QuestionWrongCountData getWrongCount(long labelId) throws ApiException, HttpException, InternalException {
        return new QuestionStatsApi().getWrongCount(labelId);
    }

    @Override
    public CommonPageData<ExerciseCategoryData> getWrongCategories(long labelId, @Nullable Integer day)
            throws ApiException, HttpException, InternalException {
        // day may be null and is forwarded as it is; no default range is chosen here.
        return new QuestionStatsApi().listWrongCategories(labelId, day);
    }

    /**
     * Declares no checked exceptions, unlike the count and category calls; the caller learns the
     * outcome only from the boolean.
     */
    @Override
    public boolean deleteAllWrongQuestions(long labelId) {
        return new QuestionStatsApi().deleteAllWrongQuestions(labelId);
    }
}
