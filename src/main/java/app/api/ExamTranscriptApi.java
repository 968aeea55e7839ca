/*
 * Covers the transcript endpoints: it pages a subject's exam transcripts, fetches one result or
 * the replay paper by uuid, pages the questions of one tag within an exam log, and posts a
 * finished exam to get its result. Read calls go through the inherited fetchPage and fetchObject
 * helpers with DEFAULT options. The submit call uses httpPost directly and sends any failure
 * through rethrow, so checked exceptions escape without being declared.
 */
package app.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.db.entity.QuestionStatusWithStyleEntity;
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData;
import cn.selnotia.app.android.model.entity.exercise.XingCeHistoryPaper;
import cn.selnotia.app.android.sync.ExamResultResponse;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tx.ApiClientBase;

public final class ExamTranscriptApi extends ApiClientBase {
    /**
     * 获取某科目的考试成绩单
     *
     * @param labelId 目标科目 id
     * @param type    成绩单类型
     * @param cursor  分页参数
     * @throws InternalException 内部错误
     * @throws ApiException      后端应用错误
     * @throws HttpException     HTTP 请求错误
     */
    @NotNull
    public CommonPageData<SimpleExamResultData> getExamTranscript(long labelId, int type, @Nullable String cursor)
            throws InternalException, ApiException, HttpException {
        // type is always sent, cursor only when non-null; labelId 3, type 1 and no cursor give
        // ?labelId=3&type=1.
        return fetchPage(this, "/api/open/transcript/get-exam-transcript.htm?labelId=" + labelId +
                        "&type=" + type +
                        (cursor == null ? "" : "&cursor=" + cursor),
                SimpleExamResultData.class, Options.of(DEFAULT));
    }

    /**
     * 获取考试成绩单详情
     *
     * @param uuid 成绩单唯一id, 获取成绩单列表时可以获得成绩单 uuid
     */
    @NotNull
    public ExamResultResponse getExamResult(@NotNull String uuid) {
        String url = "/api/open/transcript/get-exam-result.htm?uuid=" + uuid;
        return fetchObject(this, url, ExamResultResponse.class, Options.of(DEFAULT));
    }

    /**
     * 提交考试结果, 获取成绩单
     */
    @NotNull
    public ExamResultResponse submitExamTranscript(long labelId, long timeLimitSeconds, @NotNull String body) {
        try {
            // clientTime is the device's wall-clock milliseconds at the moment the URL is built,
            // sent alongside the caller's exam time in seconds.
            String url = "/api/open/transcript/submit.htm?" +
                    "labelId=" + labelId +
                    "&examTime=" + timeLimitSeconds +
                    "&clientTime=" + System.currentTimeMillis();
            // The body is sent as UTF-8 bytes, and the response data is parsed into a single
            // ExamResultResponse.
            ApiResponse response = httpPost(url, body.getBytes(Charsets.UTF_8));
            return response.getData(ExamResultResponse.class);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown unchanged; rethrow's return type only
            // lets this line be written as a throw, so the method needs no return after it.
            throw rethrow(throwable);
        }
    }

    /**
     * 根据考试 uuid 获取考试回放用的试卷
     *
     * @param uuid 考试唯一标识
     */
    @NotNull
    public XingCeHistoryPaper getPaperByExamLog(@NotNull String uuid) {
        String url = "/api/open/transcript/get-paper-by-exam-log.htm?uuid=" + uuid;
        return fetchObject(this, url, XingCeHistoryPaper.class, Options.of(DEFAULT));
    }

    /**
     * 根据考试记录 uuid 获取某个知识点的习题列表
     *
     * @param uuid  考试记录 uuid
     * @param tagId 习题知识点 id
     */
    @NotNull
    public CommonPageData<QuestionStatusWithStyleEntity> getTagQuestionByExamLog(@NotNull String uuid, long tagId) {
        String url = "/api/open/transcript/get-tag-question-by-exam-log.htm?uuid=" + uuid + "&tagId=" + tagId;
        return fetchPage(this, url, QuestionStatusWithStyleEntity.class, Options.of(DEFAULT));
    }

    /**
     * 抛出异常而无需声明受检异常.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, and T is inferred as an unchecked type at the call site,
        // so a checked exception can propagate without a throws clause at the caller; the method
        // never returns normally.
        throw (T) thrown;
    }

}
