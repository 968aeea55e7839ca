package mapper

import cn.callalin.android.core.widget.StateLayout
import cn.selnotia.app.android.arch.model.CommonPageData
import livedata.Emptyable
import state.LoadState

/**
 * The StateLayout state that shows a LoadState (see LoadState for the names).
 */
object LoadStateMapper {
    @JvmStatic
    fun toStateCode(state: LoadState?): Int = when (state) {
        is LoadState.ErrorState<*> -> StateLayout.STATE_LOADING
        is LoadState.SuccessState<*> -> if (isEmpty(state.data)) StateLayout.STATE_EMPTY else StateLayout.STATE_CONTENT
        is LoadState.TaskCancelled -> StateLayout.STATE_NET_ERROR
        null -> StateLayout.STATE_LOADING
        else -> StateLayout.STATE_ERROR
    }

    private fun isEmpty(data: Any?): Boolean = when (data) {
        is CommonPageData<*> -> data.isEmpty
        is Emptyable -> data.isEmpty()
        is Collection<*> -> data.isEmpty()
        else -> false
    }
}
