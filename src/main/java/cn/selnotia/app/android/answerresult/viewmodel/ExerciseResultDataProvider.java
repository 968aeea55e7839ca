package cn.selnotia.app.android.answerresult.viewmodel;

import android.os.Bundle;

import java.util.List;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.answer.CategoryData;
import provider.BaseDataProvider;

/**
 * Submits a finished practice round (the JSON of its answers) and returns its result by category.
 */
public abstract class ExerciseResultDataProvider extends BaseDataProvider {

    public ExerciseResultDataProvider(Bundle args) {
        super(args);
    }

    public abstract List<CategoryData> submitExerciseResult(long labelId, String resultCommit)
            throws ApiException, HttpException, InternalException;
}
