package cn.selnotia.app.android.course.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import api.PrerogativeApi
import app.api.CourseApi
import app.common.AccountHelper
import app.course.binder.CategoryItem
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.arch.utils.SimpleLoader
import cn.selnotia.app.android.model.entity.study.CourseDetailEntity
import cn.selnotia.app.android.model.entity.study.LiveUrlEntity
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import livedata.MutableLiveValue
import state.LoadState
import util.ErrorLogger
import viewmodel.ViewModel2

/**
 * The learning page of one course: its detail, the chapter outline as rows (a CategoryItem per
 * chapter, followed by the chapter's videos while it is expanded) and the user's right to the
 * course, which the page checks for expiry.
 */
class CourseLearnViewModel(application: Application) : ViewModel2(application) {

    companion object {
        /** The prerogative type of a course. */
        const val PREROGATIVE_TYPE_COURSE = 2
    }

    val courseDetail = MutableLiveValue<CourseDetailEntity>()
    val chapterItems = MutableLiveValue<List<Any>>()
    val prerogative = MutableLiveValue<PrerogativeEntity>()
    val loadState = MutableLiveValue<LoadState>()

    /** Ids of the chapters shown expanded. */
    private val expandedIds = mutableSetOf<Long>()

    private class CourseData(val detail: CourseDetailEntity, val prerogative: PrerogativeEntity?)

    /**
     * Loads the course (and, signed in, the user's right to it). showLoading puts the loading
     * state on the page; checkExpiry hands the right on to the page's expiry check (a right the
     * user never had is not handed on).
     */
    fun loadCourse(courseId: Long, showLoading: Boolean, checkExpiry: Boolean) {
        SimpleLoader<CourseData>()
            .setShowLoading(showLoading)
            .loadTask {
                val detail = CourseApi().getCourseDetail(courseId)
                val right = if (AccountHelper.isLoggedIn()) {
                    PrerogativeApi().getPrerogative(courseId, PREROGATIVE_TYPE_COURSE)
                } else null
                CourseData(detail, right)
            }
            .onSuccess { data ->
                loadChapters(data.detail)
                courseDetail.postValue(data.detail)
                val right = data.prerogative
                if (checkExpiry && right != null && (right.isGranted || right.expiryTime > 0)) {
                    prerogative.postValue(right)
                }
            }
            .into(null, loadState)
    }

    /**
     * Builds the outline rows. On the first build the chapter holding the video learned last (or
     * else the first chapter) is expanded.
     */
    fun loadChapters(detail: CourseDetailEntity) {
        val chapters = detail.courseChapters.orEmpty()
        if (expandedIds.isEmpty()) {
            val learnVideoId = lastLearnVideoId(detail)
            val current = chapters.firstOrNull { chapter ->
                chapter.chapterVideos.orEmpty().any { it.videoId == learnVideoId }
            } ?: chapters.firstOrNull()
            current?.let { expandedIds.add(it.chapterId) }
        }
        chapterItems.postValue(buildItems(detail))
    }

    private fun buildItems(detail: CourseDetailEntity): List<Any> {
        val items = ArrayList<Any>()
        val chapters = detail.courseChapters.orEmpty()
        chapters.forEachIndexed { index, chapter ->
            val videos = chapter.chapterVideos.orEmpty()
            val expanded = expandedIds.contains(chapter.chapterId)
            items.add(CategoryItem(chapter.chapterId, chapter.name, "共${videos.size}节", expanded, index > 0))
            if (expanded) {
                items.addAll(videos)
            }
        }
        return items
    }

    fun expandCategory(categoryId: Long) {
        expandedIds.add(categoryId)
        courseDetail.value?.let { chapterItems.value = buildItems(it) }
    }

    fun collapseCategory(categoryId: Long) {
        expandedIds.remove(categoryId)
        courseDetail.value?.let { chapterItems.value = buildItems(it) }
    }

    /** The video learned last, or else the course's first video; 0 for a course without videos. */
    fun lastLearnVideoId(detail: CourseDetailEntity): Long {
        if (detail.learnVideoId > 0) {
            return detail.learnVideoId
        }
        return detail.courseChapters.orEmpty().firstNotNullOfOrNull { it.chapterVideos?.firstOrNull() }?.videoId ?: 0L
    }

    /**
     * Fetches the live address of a chapter video: first carries the load state, second the
     * address.
     */
    fun loadLiveUrl(owner: LifecycleOwner, courseId: Long, chapterVideoId: Long): Pair<LiveData<LoadState>, LiveData<LiveUrlEntity>> {
        val state = MutableLiveValue<LoadState>()
        val data = MutableLiveValue<LiveUrlEntity>()
        SimpleLoader<LiveUrlEntity>()
            .loadTask { CourseApi().getLiveUrl(courseId, chapterVideoId) }
            .into(data, state)
        return Pair(state, data)
    }

    /** Records the video as the one learned last in the course. */
    fun updateLearnVideo(courseId: Long, videoId: Long, chapterVideoId: Long) {
        ThreadPool.execute(Runnable {
            try {
                CourseApi().updateProgress(courseId, videoId, chapterVideoId, 0L)
            } catch (e: Exception) {
                ErrorLogger.logError("CourseLearnViewModel", "updateLearnVideo", e)
            }
        })
    }
}
