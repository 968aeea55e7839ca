/*
 * Fills a RecyclerView from the items list through SimpleLoader. A scroll-state change calls
 * loadMore only when four things hold: no load is running, the list is not exhausted, the loader
 * is enabled and loadMoreChecker agrees. Each LoadResult either replaces items (RELOAD) or is
 * appended to them, and then the whole adapter is refreshed. State and data events are accepted
 * and ignored.
 */
package app.list.loader

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.RecyclerView
import cn.callalin.android.toutiao.framework.loader.simple.LoadType
import cn.callalin.android.toutiao.framework.loader.simple.SimpleLoader
import events.DataEvent
import events.DataListener
import events.LoadResult
import events.LoadResultListener
import events.StateEvent
import events.StateListener
import feed.loadmore.ScrollLoadChecker
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 本地列表虚拟加载器.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ListLoader(
    recyclerView: RecyclerView,
    multiTypeAdapter: MultiTypeAdapter,
    val items: ArrayList<Any>) : SimpleLoader() {

    /**
     * Only markExhausted sets this, and nothing here clears it, so once it is set, scroll loading
     * stops for the life of this loader.
     */
    private var exhausted = false

    /**
     * Can be replaced to change when a scroll should trigger loading.
     */
    var loadMoreChecker = ScrollLoadChecker()

    var enabled = true

    init {
        multiTypeAdapter.a(items)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (isLoading() || exhausted || !enabled) {
                    return
                }
                if (loadMoreChecker.shouldLoadMore(recyclerView)) {
                    loadMore()
                }
            }
        })

        addLoadResultListener(object : LoadResultListener {
            override fun onLoadResult(data: LoadResult) {
                // Other load types append, so a later page lands after the items already shown.
                if (data.loadType == LoadType.RELOAD) {
                    items.clear()
                }
                items.addAll(data.items)
                // A full refresh follows every result, even an empty one.
                multiTypeAdapter.notifyDataSetChanged()
            }
        })
        addStateListener(NoOpStateListener())
        addDataListener(NoOpDataListener())
    }

    fun markExhausted() {
        exhausted = true
    }

    class NoOpStateListener : StateListener {
        override fun onStateChanged(data: StateEvent) {
        }

    }

    class NoOpDataListener : DataListener {
        override fun onDataEvent(data: DataEvent) {
        }

    }
}
