package cn.selnotia.app.android.main.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.CourseChannelApi
import app.api.EBookApi
import app.api.ExamTranscriptApi
import app.common.AppUtils
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider
import cn.selnotia.app.android.model.entity.study.CourseSectionEntity
import cn.selnotia.app.android.model.entity.study.EBook
import locator.ServiceLocator
import viewmodel.ViewModel2

/**
 * The sections of one practice tab (label 5000 or 5001): the user's practice summary (done of all
 * questions, latest mock exam), the label's courses and its books. Each section that fails to load
 * keeps what it showed.
 */
class PracticeSubViewModel(application: Application, private val labelId: Long) : ViewModel2(application) {

    /** Done questions of the label's bank, and the latest mock exam (finish time 0: none). */
    class ExerciseSummary(
        val finishedQuestionCount: Int,
        val totalQuestionCount: Int,
        val latestExamFinishTime: Long,
        val latestExamScore: Float
    )

    val userExerciseSummary = MutableLiveData<ExerciseSummary>()
    val courseChannelDetail = MutableLiveData<CourseSectionEntity>()
    val ebookList = MutableLiveData<List<EBook>>()

    fun userExerciseSummary(): LiveData<ExerciseSummary> = userExerciseSummary

    fun courseChannelDetail(): LiveData<CourseSectionEntity> = courseChannelDetail

    fun ebookList(): LiveData<List<EBook>> = ebookList

    /** Loads the practice summary again. */
    fun refresh() {
        ThreadPool.execute {
            runCatching {
                val done = ServiceLocator.get(UserExerciseDataProvider::class.java).getUserExerciseCount(labelId).doneCount
                val latest = ExamTranscriptApi().getExamTranscript(labelId, 0, null).itemList?.firstOrNull()
                ExerciseSummary(
                    done,
                    AppUtils.getLabelQuestionCount(labelId),
                    latest?.createTime ?: 0L,
                    latest?.score?.toFloat() ?: 0f
                )
            }.onSuccess { userExerciseSummary.postValue(it) }
        }
    }

    /** The label's courses as one section named for the tab's lecture room. */
    fun loadCourseChannel(labelId: Long) {
        ThreadPool.execute {
            runCatching {
                CourseSectionEntity().apply {
                    name = "公考讲堂"
                    subjects = CourseChannelApi().getSubjectsByLabelId(labelId, null).itemList ?: emptyList()
                }
            }.onSuccess { courseChannelDetail.postValue(it) }
        }
    }

    fun loadEBooks(labelId: Long) {
        ThreadPool.execute {
            runCatching { EBookApi().listEBooksByLabel(labelId, null, EBOOK_COUNT).itemList ?: emptyList() }
                .onSuccess { ebookList.postValue(it) }
        }
    }

    fun loadEbooks(labelId: Long) = loadEBooks(labelId)

    companion object {
        private const val EBOOK_COUNT = 10
    }
}
