/*
 * Loads a page's counts and categories on a worker thread, picking the wrong-question or favourite
 * provider by index, and posts the results to the LiveData the screen observes. Each load sets
 * loadState to loading, then to the outcome of the whole fetch. Clearing deletes the page's
 * questions on the server and, on success, starts a fresh load from the main thread.
 */
package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.exercise.provider.QuestionFavoriteDataProvider
import cn.selnotia.app.android.exercise.provider.QuestionWrongDataProvider
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import livedata.DataResult
import locator.ServiceLocator
import state.LoadState
import util.ToastUtils
import viewmodel.ViewModel2
import java.util.concurrent.Callable

/**
 * One page of the wrong-and-favourite screen (index 0: wrong questions, 1: favourites): the total
 * and today's count, the categories the questions fall in, and clearing them all.
 */
class QuestionWrongAndFavoriteViewModel(application: Application) : ViewModel2(application) {

    /** count and todayCount of the page's questions. */
    class Counts(val count: Int, val todayCount: Int)

    private val counts = MutableLiveData<Counts>()
    private val categories = MutableLiveData<List<ExerciseCategoryData>>()
    private val loadState = MutableLiveData<LoadState>()

    fun counts(): LiveData<Counts> = counts

    fun categories(): LiveData<List<ExerciseCategoryData>> = categories

    fun loadState(): LiveData<LoadState> = loadState

    /**
     * Must be called on the main thread, because the loading state is set with value rather than
     * postValue.
     */
    fun load(labelId: Long, index: Int) {
        loadState.value = LoadState.loading()
        ThreadPool.execute {
            // The count and the categories are fetched in one callable, so a failure in either
            // leaves both LiveData untouched and shows only in the state.
            val result = DataResult.call(Callable {
                if (index == 0) {
                    val provider = ServiceLocator.get(QuestionWrongDataProvider::class.java)
                    val count = provider.getWrongCount(labelId)
                    // A null day asks for the categories of all days.
                    Counts(count.count, count.todayCount) to provider.getWrongCategories(labelId, null).itemList
                } else {
                    val provider = ServiceLocator.get(QuestionFavoriteDataProvider::class.java)
                    val count = provider.getFavoriteCount(labelId)
                    Counts(count.count, count.todayCount) to provider.getFavoriteCategories(labelId, null).itemList
                }
            })
            result.data?.let {
                counts.postValue(it.first)
                // A null item list is shown as an empty list.
                categories.postValue(it.second ?: emptyList())
            }
            loadState.postValue(LoadState.from(result))
        }
    }

    /** Clears the page's questions on the server, then loads the page again. */
    fun clearAll(labelId: Long, index: Int) {
        ThreadPool.execute {
            val result = DataResult.call(Callable {
                val deleted = if (index == 0) {
                    ServiceLocator.get(QuestionWrongDataProvider::class.java).deleteAllWrongQuestions(labelId)
                } else {
                    ServiceLocator.get(QuestionFavoriteDataProvider::class.java).deleteAllFavorites(labelId)
                }
                // A false result is turned into a failure, so it reaches loadState the same way an
                // exception does.
                if (!deleted) throw IllegalStateException("Nothing was deleted")
                deleted
            })
            if (result.data != true) {
                loadState.postValue(LoadState.from(result))
            } else {
                // Posted to the main thread because load sets its state with value, which needs
                // that thread.
                ToastUtils.post(Runnable { load(labelId, index) })
            }
        }
    }
}
