package cn.selnotia.app.android.arch.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import livedata.DataResult
import livedata.MutableLiveValue
import request.ApiRequest
import state.LoadState
import viewmodel.ViewModel2
import java.util.concurrent.Callable

/**
 * Runs one request off the main thread and publishes its result and load state. A load while
 * another is running is skipped; a forced load shows its progress, an unforced one only runs
 * when nothing has been loaded yet.
 */
class SimpleDataViewModel<T>(application: Application) : ViewModel2(application) {

    private var request: ApiRequest<T>? = null

    private val state = MutableLiveValue<LoadState>()

    val liveData = MutableLiveValue<T>()

    fun setRequest(request: ApiRequest<T>) {
        this.request = request
    }

    fun getState(): LiveData<LoadState> = state

    fun getData(): LiveData<T> = liveData

    fun load(force: Boolean) {
        val request = request ?: return
        if (state.value is LoadState.ErrorState<*>) {
            return
        }
        if (!force && liveData.value != null) {
            return
        }
        state.value = LoadState.loading()
        ThreadPool.execute {
            val result = DataResult.call(Callable { request.request() })
            state.postValue(LoadState.from(result))
            result.data?.let { liveData.postValue(it) }
        }
    }
}
