/*
 * Wraps the exercise and question endpoints for one subject labelId. It loads a paper or a
 * subject's exam, lists question codes from favorites or wrong answers (today, all, or by tag with
 * a day window and sort type), fetches question text by codes, pulls reinforcement sets on a
 * standard and a VIP path, and posts an exercise result. Reads go through fetchObject or fetchPage
 * with DEFAULT options; the post uses httpPost and rethrow, so checked failures pass through
 * undeclared.
 */
package app.api;

import android.text.TextUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import cn.selnotia.app.android.model.entity.answer.CategoryData;
import cn.selnotia.app.android.model.entity.answer.QuestionCodesWithCurrentEntity;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;

import java.util.List;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

public final class ExerciseApi extends ApiClientBase {

    /**
     * 根据labelId和paperId获取试题.
     */
    public @NotNull
    XingCePaper getExamByPaper(long labelId, long paperId) {
        // Both ids are sent, selecting one specific paper under the label, whereas getExam sends
        // only labelId.
        String url = "/api/open/exercise/exam-by-paper.htm?labelId=" + labelId + "&paperId=" + paperId;
        return fetchObject(this, url, XingCePaper.class, Options.of(DEFAULT));
    }

    /**
     * 获取标签下的试题.
     */
    public @NotNull
    XingCePaper getExam(long labelId) {
        String url = "/api/open/exercise/exam.htm?labelId=" + labelId;
        return fetchObject(this, url, XingCePaper.class, Options.of(DEFAULT));
    }

    /**
     * 获取目标科目的所有今日做过的收藏题目.
     *
     * @param labelId - 科目id.
     */
    public @NotNull
    QuestionCodesWithCurrentEntity getTodayFavoriteQuestions(long labelId) {
        String url = "/api/open/question-favorite/list-today.htm?labelId=" + labelId;
        return fetchObject(this, url, QuestionCodesWithCurrentEntity.class, Options.of(DEFAULT));
    }

    /**
     * 获取目标科目所有错题.
     */
    public @NotNull
    QuestionCodesWithCurrentEntity listAllWrongQuestions(long labelId, int sortType) {
        String url = "/api/open/question-wrong/list-all.htm?labelId=" + labelId + "&sortType=" + sortType;
        return fetchObject(this, url, QuestionCodesWithCurrentEntity.class, Options.of(DEFAULT));
    }

    /**
     * 按标签获取收藏题目.
     */
    public @NotNull
    QuestionCodesWithCurrentEntity listFavoriteQuestionsByTag(long labelId, long tagId, int fromDaysAgo) {
        // The query order is labelId, day, tagId, regardless of the argument order, and
        // fromDaysAgo is sent as day, so 7 gives &day=7.
        String url = "/api/open/question-favorite/list-by-tag.htm?labelId=" + labelId + "&day=" + fromDaysAgo + "&tagId=" + tagId;
        return fetchObject(this, url, QuestionCodesWithCurrentEntity.class, Options.of(DEFAULT));
    }

    /**
     * 获取目标科目所有收藏题目.
     */
    public @NotNull
    QuestionCodesWithCurrentEntity listAllFavoriteQuestions(long labelId) {
        String url = "/api/open/question-favorite/list-all.htm?labelId=" + labelId;
        return fetchObject(this, url, QuestionCodesWithCurrentEntity.class, Options.of(DEFAULT));
    }

    /**
     * 按标签获取错题.
     */
    public @NotNull
    QuestionCodesWithCurrentEntity listWrongQuestionsByTag(long labelId, long tagId, int fromDaysAgo, int sortType) {
        // Same query as listFavoriteQuestionsByTag plus sortType, passed through unchanged, e.g.
        // labelId=1&day=0&tagId=5&sortType=2.
        String url = "/api/open/question-wrong/list-by-tag.htm?labelId=" + labelId + "&day=" + fromDaysAgo + "&tagId=" + tagId + "&sortType=" + sortType;
        return fetchObject(this, url, QuestionCodesWithCurrentEntity.class, Options.of(DEFAULT));
    }

    /**
     * 获取给定的code的题目文本内容
     */
    @NotNull
    public CommonPageData<SimpleQuestionData> listQuestionsByCodes(long labelId, @NotNull List<String> codeList) {
        // Codes are joined with commas, so a, b and c become &codes=a,b,c; an empty list sends an
        // empty codes value.
        return fetchPage(this,
                "/api/open/question/list-by-codes.htm?labelId=" + labelId +
                        "&codes=" + TextUtils.join(",", codeList),
                SimpleQuestionData.class,
                Options.of(DEFAULT));
    }

    /**
     * 必背知识强化.
     * true为优先出未做题目.
     */
    @NotNull
    public CommonPageData<BaseQuestionData> getReinforcementQuestions(
            long labelId, boolean isUndoneFirst, int totalQuestionNum) {
        // The boolean is written into the query as true or false, and totalQuestionNum is sent as
        // count.
        return fetchPage(this,
                "/api/open/exercise/reinforcement.htm?labelId=" + labelId +
                        "&undoneFirst=" + isUndoneFirst +
                        "&count=" + totalQuestionNum,
                BaseQuestionData.class,
                Options.of(DEFAULT));
    }

    /**
     * 支持VIP必背知识强化.
     * true为优先出未做题目.
     */
    @NotNull
    public CommonPageData<BaseQuestionData> getVipReinforcementQuestions(
            long labelId, boolean isUndoneFirst, int totalQuestionNum) {
        // Same query as getReinforcementQuestions; only the endpoint path differs.
        return fetchPage(this,
                "/api/open/exercise/vip-reinforcement.htm?labelId=" + labelId +
                        "&undoneFirst=" + isUndoneFirst +
                        "&count=" + totalQuestionNum,
                BaseQuestionData.class,
                Options.of(DEFAULT));
    }

    /**
     * 提交刷题记录.
     */
    @NotNull
    public List<CategoryData> submitExerciseResult(long labelId, @NotNull String resultCommit) {
        try {
            String url = "/api/open/exercise/exercise-result.htm?labelId=" + labelId;
            // resultCommit is posted as UTF-8 bytes, and the response data is parsed as an array
            // of CategoryData rather than a single object.
            ApiResponse response = httpPost(url, resultCommit.getBytes(Charsets.UTF_8));
            return response.getDataArray(CategoryData.class);
        } catch (Throwable throwable) {
            // Failures are rethrown unchanged through rethrow, which lets checked exceptions from
            // httpPost escape although this method declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * 获取当日做错的题目列表.
     */
    public @NotNull
    QuestionCodesWithCurrentEntity getTodayWrongQuestions(long labelId, int sortType) {
        String url = "/api/open/question-wrong/list-today.htm?labelId=" + labelId + "&sortType=" + sortType;
        return fetchObject(this, url, QuestionCodesWithCurrentEntity.class, Options.of(DEFAULT));
    }

    /**
     * 抛出异常而无需声明受检异常.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased and T is inferred as an unchecked type where rethrow is called, so
        // the original throwable propagates with its own type.
        throw (T) thrown;
    }

}
