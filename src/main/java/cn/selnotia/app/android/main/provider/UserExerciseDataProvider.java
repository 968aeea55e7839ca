package cn.selnotia.app.android.main.provider;

import android.os.Bundle;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.main.model.UserExerciseCount;
import cn.selnotia.app.android.main.model.UserExerciseSummary;
import provider.BaseDataProvider;

/**
 * The user's practice figures of a label: done, exam, wrong and favourite counts, and the summary
 * with the ability of each category.
 */
public abstract class UserExerciseDataProvider extends BaseDataProvider {

    public UserExerciseDataProvider(Bundle args) {
        super(args);
    }

    public abstract UserExerciseCount getUserExerciseCount(long labelId)
            throws ApiException, HttpException, InternalException;

    public abstract UserExerciseSummary getUserExerciseSummary(long labelId)
            throws ApiException, HttpException, InternalException;
}
