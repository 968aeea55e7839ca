package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.selnotia.app.android.arch.utils.SimpleLoader
import request.ApiRequest
import state.LoadState

/**
 * Loads one value from an ApiRequest in the background: its load state and its data.
 */
open class DataViewModel<T>(application: Application) : ViewModel2(application) {
    private val loadStateData = MutableLiveData<LoadState>()
    private val valueData = MutableLiveData<T>()
    private var dataSource: ApiRequest<T>? = null

    fun setDataSource(source: ApiRequest<T>) {
        dataSource = source
    }

    fun getLoadState(): LiveData<LoadState> = loadStateData

    fun getData(): LiveData<T> = valueData

    /** A refresh shows the load in progress; a pull-to-refresh reload keeps the content shown. */
    fun load(isRefresh: Boolean) {
        val source = dataSource ?: return
        SimpleLoader<T>()
            .loadTask { source.request() }
            .setShowLoading(isRefresh)
            .into(valueData, loadStateData)
    }
}
