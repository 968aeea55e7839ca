package toutiao

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import livedata.DataResult
import state.LoadState
import viewmodel.ViewModel2
import java.util.concurrent.Callable

/**
 * The headlines of a news channel for a practice tab; a failed load keeps the shown list.
 */
class ToutiaoViewModel(application: Application) : ViewModel2(application) {

    private val loadState = MutableLiveData<LoadState>()
    private val toutiaoItems = MutableLiveData<List<Any>>()

    /** The page the headlines were loaded for, named in the statistics of their clicks. */
    var statName: String = ""
        private set

    fun loadState(): LiveData<LoadState> = loadState

    fun getLoadState(): LiveData<LoadState> = loadState

    fun toutiaoList(): LiveData<List<Any>> = toutiaoItems

    fun getToutiaoItems(): LiveData<List<Any>> = toutiaoItems

    fun fetch(channelId: Int, statName: String) {
        this.statName = statName
        loadState.value = LoadState.loading()
        ThreadPool.execute {
            val result = DataResult.call(Callable {
                ToutiaoApi().getChannelArticles(channelId.toLong()).itemList ?: emptyList()
            })
            result.data?.let { toutiaoItems.postValue(it) }
            loadState.postValue(LoadState.from(result))
        }
    }

    fun loadToutiao(channelId: Int, statName: String) = fetch(channelId, statName)
}
