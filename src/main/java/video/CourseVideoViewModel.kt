package video

import android.app.Application
import app.api.CourseApi
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import util.ErrorLogger
import viewmodel.ViewModel2

/**
 * Reports what the course video screen plays: a start per video and the position reached in a
 * chapter video. Reports run off the main thread; a failed one is logged and dropped.
 */
class CourseVideoViewModel(application: Application) : ViewModel2(application) {

    fun updateProgress(courseId: Long, videoId: Long, chapterVideoId: Long, progress: Long) {
        ThreadPool.execute(Runnable {
            try {
                CourseApi().updateProgress(courseId, videoId, chapterVideoId, progress)
            } catch (e: Exception) {
                ErrorLogger.logError("CourseVideoViewModel", "updateProgress", e)
            }
        })
    }

    fun reportPlay(videoId: Long) {
        ThreadPool.execute(Runnable {
            try {
                CourseApi().reportPlay(videoId)
            } catch (e: Exception) {
                ErrorLogger.logError("CourseVideoViewModel", "reportPlay", e)
            }
        })
    }
}
