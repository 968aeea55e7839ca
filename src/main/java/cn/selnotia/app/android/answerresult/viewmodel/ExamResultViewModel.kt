package cn.selnotia.app.android.answerresult.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ExamTranscriptApi
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.model.entity.answer.CategoryData
import cn.selnotia.app.android.sync.ExamResultResponse
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExamSubmitChangedEvent
import livedata.DataResult
import state.LoadState
import sync.SyncManager
import viewmodel.ViewModel2

/**
 * The result of one handed-in exam, read by its uuid or by the local sync item the hand-in queued,
 * with its category tree (children shown under an expanded category) and its wrong questions.
 */
class ExamResultViewModel(application: Application) : ViewModel2(application) {

    class ResultData(val response: ExamResultResponse, val categories: List<CategoryData>)

    val loadState: LiveData<LoadState> get() = state
    val resultData: LiveData<ResultData> get() = result

    /** Codes of the questions answered wrong (status 2), in the paper's order. */
    val wrongQuestions = ArrayList<String>()

    private val state = MutableLiveData<LoadState>()
    private val result = MutableLiveData<ResultData>()
    private var response: ExamResultResponse? = null

    fun loadByUuid(uuid: String) {
        load { ExamTranscriptApi().getExamResult(uuid) }
    }

    fun loadByLocalSyncId(localSyncId: Long, isCorrect: Boolean) {
        load {
            val loaded = SyncManager.loadExamResult(localSyncId) ?: throw IllegalStateException("考试记录不存在")
            // The transcript has reached the server now, so the exam lists (已考N次) read the new count.
            LiveBus.post(ExamSubmitChangedEvent(loaded.labelId))
            loaded
        }
    }

    /** Reads the shown result again (after a correction was submitted). */
    fun refresh() {
        val uuid = response?.uuid ?: return
        loadByUuid(uuid)
    }

    fun toggleCategory(item: CategoryData) {
        item.isExpand = !item.isExpand
        publish()
    }

    /** Statuses changed while reviewing (a corrected essay, say): the wrong list follows them. */
    fun onStatusesChanged(statuses: List<QuestionStatusEntity>) {
        val current = response?.statuses ?: return
        val changed = statuses.associateBy { it.code }
        current.forEach { status -> changed[status.code]?.let { status.status = it.status } }
        collectWrongQuestions(current)
    }

    private fun load(call: () -> ExamResultResponse) {
        state.value = LoadState.loading()
        ThreadPool.execute {
            try {
                val loaded = call()
                response = loaded
                collectWrongQuestions(loaded.statuses ?: emptyList())
                state.postValue(LoadState.SuccessState(loaded))
                publish()
            } catch (e: Exception) {
                state.postValue(LoadState.from(DataResult.failure<Any>(e)))
            }
        }
    }

    private fun collectWrongQuestions(statuses: List<QuestionStatusEntity>) {
        synchronized(wrongQuestions) {
            wrongQuestions.clear()
            statuses.filter { it.status == 2 }.forEach { wrongQuestions.add(it.code) }
        }
    }

    private fun publish() {
        val loaded = response ?: return
        val visible = ArrayList<CategoryData>()
        fun addVisible(categories: List<CategoryData>?, level: Int) {
            categories?.forEach { category ->
                category.level = level
                visible.add(category)
                if (category.isExpand) {
                    addVisible(category.children, level + 1)
                }
            }
        }
        addVisible(loaded.categories, 0)
        result.postValue(ResultData(loaded, visible))
    }
}
