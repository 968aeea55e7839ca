package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ExamTranscriptApi
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.model.entity.answer.BasePaper
import examrecord.ExamRecordManager
import locator.ServiceLocator
import provider.BaseDataProvider
import livedata.DataResult
import state.LoadState
import viewmodel.ViewModel2

/**
 * The mock-exam waiting page: the paper the exam will use (a chosen paper, or one put together by
 * the rules), and the user's latest mock-exam result.
 */
class SimulateExamViewModel(application: Application) : ViewModel2(application) {

    /** Finds the paper of a mock exam and the source it came from, off the main thread. */
    abstract class DataProvider(args: Bundle) : BaseDataProvider(args) {
        @WorkerThread
        abstract fun getDataAndCorrespondingDataSource(paperId: Long): Pair<BasePaper?, Any?>
    }

    /** The newest exam of the label; a finish time of 0 when there is none. */
    class ExamSummary(val latestExamFinishTime: Long, val latestExamScore: Float, val latestExamElapsed: Long)

    private val state = MutableLiveData<LoadState>()
    private val paper = MutableLiveData<BasePaper>()
    private val summary = MutableLiveData<ExamSummary>()
    private var labelId = 0L
    private var paperId = 0L

    fun stateLiveData(): LiveData<LoadState> = state

    fun paperLiveData(): LiveData<BasePaper> = paper

    fun summaryLiveData(): LiveData<ExamSummary> = summary

    fun loadPaper(labelId: Long, paperId: Long) {
        this.labelId = labelId
        this.paperId = paperId
        state.value = LoadState.loading()
        ThreadPool.execute {
            try {
                val args = Bundle().apply { putLong("label_id", labelId) }
                val loaded = ServiceLocator.get(DataProvider::class.java, args)
                    .getDataAndCorrespondingDataSource(paperId).first
                    ?: throw IllegalStateException("试卷加载失败")
                paper.postValue(loaded)
                state.postValue(LoadState.SuccessState(loaded))
            } catch (e: Exception) {
                state.postValue(LoadState.from(DataResult.failure<Any>(e)))
            }
        }
    }

    /** The latest result; a failure leaves the description as it is. */
    fun loadSummary(labelId: Long) {
        ThreadPool.execute {
            try {
                val latest = ExamTranscriptApi().getExamTranscript(labelId, 0, null).itemList?.firstOrNull()
                summary.postValue(
                    if (latest == null) ExamSummary(0, 0f, 0)
                    else ExamSummary(latest.createTime, latest.score.toFloat(), latest.elapsed)
                )
            } catch (e: Exception) {
                // 成绩摘要只是提示，取不到时不影响考试
            }
        }
    }

    /** Drops the kept record of this paper's (or label's) exam, so a new exam starts afresh. */
    fun resetProgress() {
        ExamRecordManager.findByPaperOrLabel(paperId, labelId)?.let { exam ->
            exam.id?.let { ExamRecordManager.deleteExam(it) }
        }
    }
}
