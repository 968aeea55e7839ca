/*
 * Sends labelId and the resultCommit string to a new ExerciseApi and returns its list of
 * CategoryData unchanged. The declared API, HTTP and internal exceptions pass straight to the
 * caller.
 */
package cn.selnotia.app.android.model.dataprovider.impl;

import android.os.Bundle;

import java.util.List;

import app.api.ExerciseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.answerresult.viewmodel.ExerciseResultDataProvider;
import cn.selnotia.app.android.model.entity.answer.CategoryData;

/**
 * Posts a practice round to the exercise API, which records the answers and counts them by category.
 */
public class ExerciseResultDataProviderImpl extends ExerciseResultDataProvider {

    public ExerciseResultDataProviderImpl(Bundle args) {
        super(args);
    }

    @Override
    public List<CategoryData> submitExerciseResult(long labelId, String resultCommit)
            throws ApiException, HttpException, InternalException {
        // Nothing is caught or cached here, so each call goes to the API anew and a failure
        // returns no list.
        return new ExerciseApi().submitExerciseResult(labelId, resultCommit);
    }
}
