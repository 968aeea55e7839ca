/*
 * Fetches, as one page, the exercise categories available under a subject labelId, using the
 * inherited fetchPage helper with DEFAULT options.
 */
package app.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

/**
 * 与exercise category相关的api调用.
 */
public final class ExerciseCategoryApi extends ApiClientBase {

    /**
     * 获取目标科目对应的所有可以刷题的科目列表.
     */
    @NotNull
    public CommonPageData<ExerciseCategoryData> getExerciseCategories(long labelId) throws InternalException, ApiException, HttpException {
        // labelId is the only parameter, with no cursor, so a single request returns the page the
        // server sends.
        String url = "/api/open/exercise/categories.htm?labelId=" + labelId;
        return fetchPage(this, url, ExerciseCategoryData.class, Options.of(DEFAULT));
    }

}
