/*
 * Queries favorite and wrong-question statistics for a subject: which categories hold such
 * questions within a day window, how many there are, and bulk deletion of each set. Reads use
 * fetchPage or fetchObject with DEFAULT options and declare their checked exceptions. The two
 * deletions call httpGet directly and pass any failure through rethrow instead of declaring it.
 */
package app.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;
import cn.selnotia.app.android.model.entity.exercise.QuestionFavoriteCountData;
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tx.ApiClientBase;

/**
 * 刷题数据统计相关 API.
 */
public final class QuestionStatsApi extends ApiClientBase {

    /**
     * 获取所有得到收藏题目的习题科目.
     */
    public @NotNull
    CommonPageData<ExerciseCategoryData> listFavoriteCategories(long labelId, @Nullable Integer day) throws InternalException, ApiException, HttpException {
        // day is concatenated directly, so an Integer 30 gives &day=30, and a null day is written
        // as the text null.
        String url = "/api/open/question-favorite/categories.htm?labelId=" + labelId + "&day=" + day;
        return fetchPage(this, url, ExerciseCategoryData.class, Options.of(DEFAULT));
    }

    /**
     * 获取所有有错题的习题科目.
     */
    public @NotNull
    CommonPageData<ExerciseCategoryData> listWrongCategories(long labelId, @Nullable Integer day) throws InternalException, ApiException, HttpException {
        // Same query shape as listFavoriteCategories, on the wrong-question path.
        String url = "/api/open/question-wrong/categories.htm?labelId=" + labelId + "&day=" + day;
        return fetchPage(this, url, ExerciseCategoryData.class, Options.of(DEFAULT));
    }

    /**
     * 获取所有收藏题目的数量.
     */
    public @NotNull
    QuestionFavoriteCountData getFavoriteCount(long labelId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/question-favorite/count.htm?labelId=" + labelId;
        return fetchObject(this, url, QuestionFavoriteCountData.class, Options.of(DEFAULT));
    }

    /**
     * 获取所有错题题目的数量.
     */
    public @NotNull
    QuestionWrongCountData getWrongCount(long labelId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/question-wrong/count.htm?labelId=" + labelId;
        return fetchObject(this, url, QuestionWrongCountData.class, Options.of(DEFAULT));
    }

    /**
     * 移除所有收藏题目.
     */
    public boolean deleteAllFavorites(long labelId) {
        try {
            // The server's success flag is returned; a failed request arrives as a thrown
            // exception instead and is rethrown unchanged below.
            ApiResponse response = httpGet("/api/open/question-favorite/delete-all.htm?labelId=" + labelId);
            return response.isSuccess();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 移除所有错题.
     */
    public boolean deleteAllWrongQuestions(long labelId) {
        try {
            // Mirrors deleteAllFavorites for the wrong-question set.
            ApiResponse response = httpGet("/api/open/question-wrong/delete-all.htm?labelId=" + labelId);
            return response.isSuccess();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 抛出异常而无需声明受检异常.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased and T is inferred as unchecked at each call, so the caught throwable
        // leaves with its original type, and the method never returns.
        throw (T) thrown;
    }

}
