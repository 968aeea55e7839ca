package cn.selnotia.app.android.exercise.provider;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;
import cn.selnotia.app.android.model.entity.exercise.QuestionFavoriteCountData;
import provider.BaseDataProvider;

/**
 * The user's favourite questions of a label as the server keeps them: their counts, the categories
 * they fall in, and clearing them.
 */
public abstract class QuestionFavoriteDataProvider extends BaseDataProvider {

    public QuestionFavoriteDataProvider(Bundle args) {
        super(args);
    }

    public abstract QuestionFavoriteCountData getFavoriteCount(long labelId)
            throws ApiException, HttpException, InternalException;

    /** day: only the questions of the last days; null for all. */
    public abstract CommonPageData<ExerciseCategoryData> getFavoriteCategories(long labelId, @Nullable Integer day)
            throws ApiException, HttpException, InternalException;

    public abstract boolean deleteAllFavorites(long labelId);
}
