/*
 * Both methods build a new UserExerciseApi per call and return what it gives for labelId, a count
 * object or a summary, without caching. The declared API, HTTP and internal exceptions reach the
 * caller.
 */
package cn.selnotia.app.android.model.dataprovider.impl;

import android.os.Bundle;

import app.api.UserExerciseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.main.model.UserExerciseCount;
import cn.selnotia.app.android.main.model.UserExerciseSummary;
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider;

/**
 * The user's practice figures from UserExerciseApi.
 */
public class UserExerciseDataProviderImpl extends UserExerciseDataProvider {

    public UserExerciseDataProviderImpl(Bundle args) {
        super(args);
    }

    @Override
    public UserExerciseCount getUserExerciseCount(long labelId) throws ApiException, HttpException, InternalException {
        // No state is held between calls, so two calls with the same labelId ask the API twice.
        return new UserExerciseApi().getMyExerciseCounts(labelId);
    }

    @Override
    public UserExerciseSummary getUserExerciseSummary(long labelId) throws ApiException, HttpException, InternalException {
        return new UserExerciseApi().getExerciseSummary(labelId);
    }
}
