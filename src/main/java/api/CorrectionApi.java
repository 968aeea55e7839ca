/*
 * Wraps the correction endpoints under /api/open/correction as blocking calls. Each method builds
 * a relative path, adds its single argument (if any) as a query parameter, and passes the path,
 * the expected entity class and the default options to the inherited request or requestPage
 * helper, which returns the parsed entity. The methods share no state, so they can be called in
 * any order. submitQuestionCorrection and getQuestionCorrectionDetail both take a log id and both
 * parse into CorrectionDetailEntity.
 */
package api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity;
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity;
import cn.selnotia.app.android.model.entity.answer.CorrectionTimesData;
import cn.selnotia.app.android.model.entity.answer.ExamCorrectionResponse;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

public final class CorrectionApi extends ApiClientBase {

    @NotNull
    public final CorrectionDetailEntity getQuestionCorrectionDetail(@NotNull String logId) throws InternalException, ApiException, HttpException {
        // Rejects a null logId with an exception before any URL is built; the same guard opens
        // every method here that takes an argument.
        Intrinsics.checkNotNullParameter(logId, "logId");
        return ApiClientBase.request(this, "/api/open/correction/get-question-correction-detail.htm?logId=" + logId, CorrectionDetailEntity.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final CommonPageData<CorrectionSummaryEntity> listRecentCorrections(@NotNull String code) throws InternalException, ApiException, HttpException {
        Intrinsics.checkNotNullParameter(code, "code");
        // Unlike the other calls this uses requestPage, so the result is a CommonPageData page of
        // CorrectionSummaryEntity; the code argument is sent under the name questionCode.
        return ApiClientBase.requestPage(this, "/api/open/correction/list-recent-question-correction.htm?questionCode=" + code, CorrectionSummaryEntity.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final CorrectionDetailEntity submitQuestionCorrection(@NotNull String logId) throws InternalException, ApiException, HttpException {
        Intrinsics.checkNotNullParameter(logId, "logId");
        return ApiClientBase.request(this, "/api/open/correction/submit-question-correction.htm?logId=" + logId, CorrectionDetailEntity.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final ExamCorrectionResponse submitExamCorrection(@NotNull String examLogId) throws InternalException, ApiException, HttpException {
        Intrinsics.checkNotNullParameter(examLogId, "examLogId");
        // For example, examLogId abc yields
        // /api/open/correction/submit-exam-correction.htm?examLogId=abc, and the reply is parsed
        // into ExamCorrectionResponse instead of the detail entity.
        return ApiClientBase.request(this, "/api/open/correction/submit-exam-correction.htm?examLogId=" + examLogId, ExamCorrectionResponse.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final CorrectionTimesData getCorrectionTimes() throws InternalException, ApiException, HttpException {
        return ApiClientBase.request(this, "/api/open/correction/get-user-correction-times.htm", CorrectionTimesData.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }
}
