package state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import cn.callalin.android.core.widget.StateLayout

/**
 * Shows a LoadState on a StateLayout: the load in progress, its content, a network error or
 * another error.
 */
object StateBinder {
    @JvmStatic
    fun bind(state: LiveData<out LoadState>, owner: LifecycleOwner, stateLayout: StateLayout) {
        state.observe(owner) { value ->
            stateLayout.setState(
                when (value) {
                    is LoadState.LoadingState<*> -> StateLayout.STATE_LOADING
                    is LoadState.SuccessState<*> -> StateLayout.STATE_CONTENT
                    is LoadState.NetworkErrorState -> StateLayout.STATE_NET_ERROR
                    else -> StateLayout.STATE_ERROR
                }
            )
        }
    }
}
