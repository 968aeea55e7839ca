package qx

import androidx.lifecycle.MutableLiveData
import state.LoadState

/**
 * Starts a load task for a state LiveData: a task whose state still shows a load in progress is
 * not started twice; with showLoading the state shows the load in progress until the task posts
 * its outcome.
 */
object TaskExecutor {
    @JvmStatic
    fun execute(stateLiveData: MutableLiveData<LoadState>?, showLoading: Boolean, task: () -> Unit) {
        if (stateLiveData?.value is LoadState.LoadingState<*>) {
            return
        }
        if (showLoading) {
            stateLiveData?.value = LoadState.loading()
        }
        task()
    }
}
