/*
 * Passes each request from CorrectionViewModel to a freshly created AnswerSubmitApi or
 * CorrectionApi call. Nothing is cached or caught, so API, HTTP and internal exceptions reach the
 * view model unchanged. The two count properties are getters that make a new request on every
 * read.
 */
package cn.selnotia.app.android.gongkao.dataproviders.answer

import android.os.Bundle
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity
import cn.selnotia.app.android.model.entity.answer.ExamCorrectionResponse
import sync.AnswerSubmitApi
import api.CorrectionApi

class CorrectionViewModelDataProviderImpl(args: Bundle) : CorrectionViewModel.DataProvider(args) {

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun loginCallback(): Boolean {
        // The login check is forwarded to AnswerSubmitApi, not to CorrectionApi like the other
        // methods here.
        return AnswerSubmitApi().checkLoginState()
    }

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getRecentCorrectionSummaryList(code: String): CommonPageData<CorrectionSummaryEntity> {
        return CorrectionApi().listRecentCorrections(code)
    }

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun submitCorrection(logId: String): CorrectionDetailEntity {
        return CorrectionApi().submitQuestionCorrection(logId)
    }

    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getCorrectionDetail(logId: String): CorrectionDetailEntity {
        return CorrectionApi().getQuestionCorrectionDetail(logId)
    }

    /**
     * Every read makes a new correctionTimes call and keeps only times from the result.
     */
    override val correctionTimes: Int
        @Throws(ApiException::class, HttpException::class, InternalException::class)
        get() {
            return CorrectionApi().correctionTimes.times
        }

    /**
     * This reads the same correctionTimes call as correctionTimes, so reading both properties
     * makes two calls.
     */
    override val correctionExamTimes: Int
        @Throws(ApiException::class, HttpException::class, InternalException::class)
        get() {
            return CorrectionApi().correctionTimes.examTimes
        }

    override fun submitExamCorrection(examLogId: String): ExamCorrectionResponse {
        return CorrectionApi().submitExamCorrection(examLogId)
    }
}
