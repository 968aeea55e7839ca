/*
 * Runs the correction feature of the answer screen. Each request resolves DataProvider through
 * ServiceLocator, does the blocking call on ThreadPool and posts the outcome to a live value the
 * UI observes. stateLiveData also serves as a busy flag: guarded entry points return early while
 * it holds a loading state, and the background work later posts the final state. Detail responses
 * pass through assignSourceReferences and matchScoringWords before they are posted.
 */
package cn.selnotia.app.android.answer.viewmodel

import android.app.Application
import android.os.Bundle
import viewmodel.ViewModel2
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.db.dao.QuestionStatusDao
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity
import cn.selnotia.app.android.model.entity.answer.ExamCorrectionResponse
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import app.answer.ui.CorrectionCallback
import app.answer.ui.CorrectionDialogs
import livedata.DataResult
import state.LoadState
import livedata.MutableLiveValue
import provider.BaseDataProvider
import locator.ServiceLocator
import util.CollectionUtils
import util.ToastUtils

class CorrectionViewModel(application: Application) : ViewModel2(application) {

    /**
     * Carries the requested code with its summaries so an observer can tell which question the
     * list belongs to.
     */
    class SummaryListState(
        var code: String = "",
        var summaries: List<CorrectionSummaryEntity>,
    )

    /**
     * passed is nullable and takes the login result's data as it is.
     */
    class CodeResult(
        var code: String = "",
        var passed: Boolean?,
    )

    /**
     * Every request looks up the implementation again through ServiceLocator. Its calls run on
     * ThreadPool threads, so they may block.
     */
    abstract class DataProvider(bundle: Bundle) : BaseDataProvider(bundle) {

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun loginCallback(): Boolean

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun getRecentCorrectionSummaryList(code: String): CommonPageData<CorrectionSummaryEntity>

        @get:Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract val correctionExamTimes: Int

        @get:Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract val correctionTimes: Int

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun getCorrectionDetail(logId: String): CorrectionDetailEntity

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun submitCorrection(logId: String): CorrectionDetailEntity

        abstract fun submitExamCorrection(examLogId: String): ExamCorrectionResponse
    }

    /**
     * Keyed by question code. requestCorrectionForQuestion submits only when an entry exists here,
     * using that entry's logId.
     */
    val detailsByCode: MutableMap<String, CorrectionDetailEntity> = mutableMapOf()
    val summariesByCode: MutableMap<String, List<CorrectionSummaryEntity>> = mutableMapOf()
    /**
     * Receives the non-null count passed to onTimesLoaded.
     */
    val scoreLiveData = MutableLiveValue<Int>()
    val detailLiveData = MutableLiveValue<CorrectionDetailEntity>()
    val submitDetailLiveData = MutableLiveValue<CorrectionDetailEntity>()
    val summaryLiveData = MutableLiveValue<SummaryListState>()
    /**
     * Receives only the outcome of loadCorrectionDetail.
     */
    val submitResultLiveData = MutableLiveValue<LoadState>()
    val stateLiveData = MutableLiveValue<LoadState>()
    val codeResultLiveData = MutableLiveValue<CodeResult>()

    fun checkLoginState(questionCode: String) {
        // Once this holds a LoadingState, checkLoginState, requestCorrectionForQuestion and loading
        // submits all return without requesting.
        if (stateLiveData.value is LoadState.LoadingState<*>){
            return
        }
        // The value is set synchronously, so a second call made before the background task
        // finishes already sees loading and returns.
        stateLiveData.value = LoadState.loading()
        ThreadPool.execute {
            val result = DataResult.runCatching {
                val provider = ServiceLocator.get(DataProvider::class.java)
                provider.loginCallback()
            }
            // The question code goes with the result so the observer knows which question was
            // checked.
            codeResultLiveData.postValue(CodeResult(questionCode, result.data()))
            stateLiveData.postValue(LoadState.fromResult(result))
        }
    }

    fun clearQuestionStatus(questionCode: String) {
        // Runs on the calling thread, not on ThreadPool.
        QuestionStatusDao.clear(questionCode)
    }

    // Links each scoring word to the first score point carrying its id.
    private fun matchScoringWords(entity: CorrectionDetailEntity) {
        // Only correction type 3 has its words linked; any other type is left unchanged.
        if (entity.correctionType != 3) return
        for (index in entity.scoringWords) {
            // For example, a word with scorePointId 7 and structures whose points have ids [5] and
            // [7, 7] links to the first 7 in the second structure. A word with no match keeps its
            // previous scorePoint.
            val scorePoints = entity.structures.map { it.scorePoints }
            for (points in scorePoints) {
                val point = points.firstOrNull { it.id == index.scorePointId }
                if (point != null) {
                    index.scorePoint = point
                    break
                }
            }
        }
    }

    fun requestCorrectionForQuestion(question: SimpleQuestionData) {
        if (stateLiveData.value is LoadState.LoadingState<*>){
            return
        }
        stateLiveData.value = LoadState.loading()
        CorrectionDialogs.requestCorrectionPrerogative(
            false,
            object : CorrectionCallback {
                override fun onPrerogativeGranted(info: PrerogativeEntity) {
                    // With no cached detail for the code, nothing is submitted and this callback
                    // leaves stateLiveData alone.
                    val chapter = detailsByCode[question.code] ?: return
                    submitCorrectionForLog(chapter.logId, question.materialIds, false)
                }

                override fun onTimesLoaded(integer: Int?) {
                    if (integer != null) {
                        scoreLiveData.postValue(integer)
                    }
                    // A null count yields idle and any count yields success. Either way this
                    // replaces the loading set before the request.
                    stateLiveData.postValue(if (integer == null) LoadState.idle() else LoadState.success())
                }
            },
        )
    }

    fun loadRecentSummaries(code: String) {
        ThreadPool.execute {
            val result = DataResult.runCatching {
                val provider = ServiceLocator.get(DataProvider::class.java)
                provider.getRecentCorrectionSummaryList(code)
            }
            // A failure is dropped, so summaryLiveData changes only on success.
            if (result.isSuccess) {
                ToastUtils.runOnUiThread {
                    // A null page or item list becomes an empty list, so observers still get the
                    // code.
                    val items = result.data()?.itemList ?: ArrayList()
                    summaryLiveData.postValue(SummaryListState(code, items))
                }
            }
        }
    }

    fun loadCorrectionDetail(logId: String, materialIds: List<Long>?) {
        ThreadPool.execute {
            val result = DataResult.runCatching {
                val provider = ServiceLocator.get(DataProvider::class.java)
                provider.getCorrectionDetail(logId)
            }
            // The outcome goes to submitResultLiveData, not stateLiveData, so a failed detail load
            // never triggers the LoadingState guard.
            val state = LoadState.fromResult(result)
            if (result.isSuccess) {
                // A successful but null payload posts no detail, though the state is still posted
                // below.
                result.data()?.let { item ->
                    assignSourceReferences(materialIds, item.structures)
                    matchScoringWords(item)
                    detailLiveData.postValue(item)
                }
            }
            submitResultLiveData.postValue(state)
        }
    }

    fun submitCorrectionForLog(
        logId: String,
        materialIds: List<Long>?,
        showLoading: Boolean = true,
    ) {
        // Callers that already set the loading state pass false to skip the guard. The final state
        // is posted either way.
        if (showLoading) {
            if (stateLiveData.value is LoadState.LoadingState<*>){
                return
            }
            stateLiveData.value = LoadState.loading()
        }

        ThreadPool.execute {
            val result = DataResult.runCatching {
                val provider = ServiceLocator.get(DataProvider::class.java)
                provider.submitCorrection(logId)
            }
            if (result.isSuccess) {
                result.data()?.let { item ->
                    assignSourceReferences(materialIds, item.structures)
                    matchScoringWords(item)
                    submitDetailLiveData.postValue(item)
                }
            }
            // This post also ends a loading state started by requestCorrectionForQuestion.
            stateLiveData.postValue(LoadState.fromResult(result))
        }
    }

    private fun assignSourceReferences(
        materialIds: List<Long>?,
        structures: List<CorrectionDetailEntity.ScoreStructure>?,
    ) {
        // If either list is null, the sources keep their current references.
        if (materialIds == null || structures == null) return
        val structureScorePoints = structures.map { it.scorePoints }
        structureScorePoints.forEach { scorePoints ->
            val filteredPoints = scorePoints
                ?.filter { CollectionUtils.isNotEmpty(it.sources) }
                ?: return@forEach
            // Each reference label uses the 1-based position of the source's materialId in
            // materialIds. For example, with materialIds [40, 12], a source with materialId 12
            // gets index 1 + 1 = 2. An id missing from the list gives indexOf -1, so the number is
            // 0.
            filteredPoints
                .map { it.sources }
                .flatten()
                .forEach { source ->
                    source.reference = "资料${materialIds.indexOf(source.materialId) + 1}"
                }
        }
    }
}
