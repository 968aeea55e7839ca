package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.main.model.UserExerciseModel
import cn.selnotia.app.android.main.provider.MineDataProvider
import cn.selnotia.app.android.model.entity.common.LabelItem
import livedata.DataResult
import livedata.MutableLiveValue
import locator.ServiceLocator
import state.LoadState
import java.util.concurrent.Callable

/**
 * The Mine tab's data: the labels it shows a stats page for, and one label's exercise summary,
 * both from the registered MineDataProvider. A forced load shows its progress on the state
 * layout; an unforced one refreshes quietly over what is shown.
 */
class MyFragmentViewModel(application: Application) : ViewModel2(application) {

    val loadState = MutableLiveValue<LoadState>()

    val labels = MutableLiveValue<List<LabelItem>>()

    val userExercise = MutableLiveValue<UserExerciseModel>()

    /** The name the practice cards read the state under. */
    val state: LiveData<LoadState> get() = loadState

    fun loadState(): LiveData<LoadState> = loadState

    fun exerciseInfo(): LiveData<UserExerciseModel> = userExercise

    private fun provider(): MineDataProvider = ServiceLocator.get(MineDataProvider::class.java)

    fun loadLabels(force: Boolean) {
        if (force || labels.value == null) {
            loadState.value = LoadState.loading()
        }
        val result = DataResult.call(Callable { provider().getLabelList() })
        loadState.value = LoadState.from(result)
        result.data?.let { labels.value = it }
    }

    fun loadExerciseInfo(label: LabelItem, force: Boolean) {
        if (loadState.value is LoadState.LoadingState<*>) {
            return
        }
        if (force || userExercise.value == null) {
            loadState.value = LoadState.loading()
        }
        ThreadPool.execute {
            val result = DataResult.call(Callable { provider().getExerciseInfo(label) })
            loadState.postValue(LoadState.from(result))
            result.data?.let { userExercise.postValue(it) }
        }
    }

    fun load(label: LabelItem, force: Boolean) = loadExerciseInfo(label, force)
}
