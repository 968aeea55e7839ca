/*
 * Loads rank list data for an id, an area scope and a time scope off the main thread, and
 * publishes the load state and the data through two live values. loadRankList marks loading on the
 * caller's thread, then RankLoadTask fetches from the ServiceLocator's RankDataProvider and posts
 * the outcome.
 */
package exercise.rank

import android.app.Application
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.exercise.provider.RankDataProvider
import cn.selnotia.app.android.model.entity.exercise.RankListData
import java.util.concurrent.Callable
import livedata.DataResult
import state.LoadState
import livedata.MutableLiveValue
import locator.ServiceLocator
import viewmodel.ViewModel2

class RankViewModel(application: Application) : ViewModel2(application) {

    val rankList = MutableLiveValue<RankListData>()
    val loadState = MutableLiveValue<LoadState>()

    fun loadRankList(id: Long, areaScope: String, timeScope: String) {
        // While a load is in progress, later calls return at once.
        if (loadState.value != null && loadState.value is LoadState.LoadingState<*>) {
            return
        }

        // setValue takes effect at once, so a second call made right after this one sees the
        // loading state and returns early.
        this.loadState.setValue(LoadState.loading())
        ThreadPool.execute(RankLoadTask(id, areaScope, timeScope))
    }

    private inner class RankLoadTask(
        private val id: Long,
        private val areaScope: String,
        private val timeScope: String,
    ) : Runnable {

        override fun run() {
            val result = DataResult.runCatching(Callable {
                ServiceLocator.get(RankDataProvider::class.java)
                    .getRankListData(id, areaScope, timeScope)
            })
            // The load state is posted whatever the outcome. rankList changes only on success, so
            // a failed load leaves the previous list in place.
            loadState.postValue(LoadState.from(result))
            if (result.isSuccess) {
                rankList.postValue(result.data)
            }
        }
    }
}
