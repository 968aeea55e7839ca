/*
 * Looks up a DataProvider for the label, sets the entrance model at once on the calling thread,
 * then fetches the category page on ThreadPool and posts both the items and a LoadState. The three
 * private MutableLiveData fields are exposed only through read-only getters, so the page can
 * observe them but not write them. load writes with setValue before it moves to the pool, so it
 * must run on the main thread.
 */
package cn.selnotia.app.android.exercise.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import entrance.EntranceListModel
import livedata.DataResult
import locator.ServiceLocator
import provider.BaseDataProvider
import state.LoadState
import viewmodel.ViewModel2
import java.util.concurrent.Callable

/**
 * The special-exercise page: its entrances and the question categories of a label.
 */
class SpecialExerciseViewModel(application: Application) : ViewModel2(application) {

    abstract class DataProvider(args: Bundle) : BaseDataProvider(args) {
        abstract fun getEntranceListModel(labelId: Long): EntranceListModel

        @Throws(ApiException::class, HttpException::class, InternalException::class)
        abstract fun getExerciseCategoryList(labelId: Long): CommonPageData<ExerciseCategoryData>
    }

    private val entranceList = MutableLiveData<EntranceListModel>()
    private val categoryList = MutableLiveData<List<ExerciseCategoryData>>()
    private val loadState = MutableLiveData<LoadState>()

    fun entranceList(): LiveData<EntranceListModel> = entranceList

    fun categoryList(): LiveData<List<ExerciseCategoryData>> = categoryList

    fun loadState(): LiveData<LoadState> = loadState

    /** The entrances at once; the label's categories from the server. */
    fun load(labelId: Long) {
        // The Bundle carries the label under "label_id" for the provider, and ServiceLocator is
        // asked again on every load call.
        val provider = ServiceLocator.get(DataProvider::class.java, Bundle().apply { putLong("label_id", labelId) })
        entranceList.value = provider.getEntranceListModel(labelId)
        loadState.value = LoadState.loading()
        ThreadPool.execute {
            // A page whose itemList is null becomes an empty list, so a successful call with no
            // items still clears the categories.
            val result = DataResult.call(Callable { provider.getExerciseCategoryList(labelId).itemList ?: emptyList() })
            // Only non-null data is posted; otherwise the list keeps what it last held while the
            // load state reports the outcome.
            result.data?.let { categoryList.postValue(it) }
            loadState.postValue(LoadState.from(result))
        }
    }
}
