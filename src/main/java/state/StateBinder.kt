package state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import cn.callalin.android.core.widget.StateLayout

/**
 * Shows a LoadState on a StateLayout: loading, content, or error.
 */
object StateBinder {
    @JvmStatic
    fun bind(state: LiveData<out LoadState>, owner: LifecycleOwner, stateLayout: StateLayout) {
        state.observe(owner) { value ->
            when (value) {
                is LoadState.LoadingState<*> -> stateLayout.setState(StateLayout.STATE_LOADING)
                is LoadState.ErrorState<*> -> stateLayout.setState(StateLayout.STATE_ERROR)
                else -> stateLayout.setState(StateLayout.STATE_CONTENT)
            }
        }
    }
}
