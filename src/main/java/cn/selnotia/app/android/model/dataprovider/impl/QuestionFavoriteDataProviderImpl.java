/*
 * Every method creates a fresh QuestionStatsApi and returns its answer for the given label
 * directly: a favourite count, a page of favourite categories, or the outcome of clearing all
 * favourites.
 */
package cn.selnotia.app.android.model.dataprovider.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.api.QuestionStatsApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.exercise.provider.QuestionFavoriteDataProvider;
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;
import cn.selnotia.app.android.model.entity.exercise.QuestionFavoriteCountData;

/**
 * Favourite questions from QuestionStatsApi (question-favorite/*).
 */
public class QuestionFavoriteDataProviderImpl extends QuestionFavoriteDataProvider {

    public QuestionFavoriteDataProviderImpl(Bundle args) {
        super(args);
    }

    @Override
    public QuestionFavoriteCountData getFavoriteCount(long labelId) throws ApiException, HttpException, InternalException {
        return new QuestionStatsApi().getFavoriteCount(labelId);
    }

    @Override
    public CommonPageData<ExerciseCategoryData> getFavoriteCategories(long labelId, @Nullable Integer day)
            throws ApiException, HttpException, InternalException {
        // A null day is passed on as null; this class gives day no default.
        return new QuestionStatsApi().listFavoriteCategories(labelId, day);
    }

    /**
     * Unlike the two reads, this declares no checked exceptions; its success shows only in the
     * returned boolean.
     */
    @Override
    public boolean deleteAllFavorites(long labelId) {
        return new QuestionStatsApi().deleteAllFavorites(labelId);
    }
}
