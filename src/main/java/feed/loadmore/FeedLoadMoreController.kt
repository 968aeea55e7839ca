/*
 * Drives a footer row that shows loading, error or content for a RecyclerView feed backed by a
 * ListLoader. LoadMoreBase calls the on* hooks, and each one updates the shared
 * LoadMoreStateLayout. Each hook except onNoMoreData then moves footerItem to the end of
 * fetcher.items before notifying the adapter. A retry from the error view loads more when real
 * feed items exist and otherwise reloads.
 */
package feed.loadmore

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.RecyclerView

import app.list.loader.ListLoader
import app.list.loader.LoadMoreBase

import cn.callalin.android.core.widget.LoadMoreStateLayout
import cn.callalin.android.core.widget.StateLayout
import cn.callalin.android.toutiao.R

import core.util.DensityUtils

import me.drakeet.multitype.MultiTypeAdapter

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class FeedLoadMoreController(
        private val recyclerView: RecyclerView,
        private val multiTypeAdapter: MultiTypeAdapter,
        private val fetcher: ListLoader
) : LoadMoreBase() {

    private var loading: Boolean = false

    private val loadMoreLayout = LoadMoreStateLayout(recyclerView.context)

    private val footerItem = LoadMoreFooterItem()

    init {
        multiTypeAdapter.a(LoadMoreFooterItem::class.java, LoadMoreFooterBinder(loadMoreLayout))
        loadMoreLayout.setNetErrorView(LayoutInflater.from(recyclerView.context).inflate(R.layout.toutiao__common_error, recyclerView, false))
        loadMoreLayout.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                when {
                    feedItemCount > 0 -> fetcher.loadMore()
                    else -> fetcher.reload()
                }
            }
        })
        loadMoreLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Keeps the footer as the last item of the list.
    private fun refreshFooter() {
        // Removing first keeps a single footer at the end, even when it is already present.
        fetcher.items.remove(footerItem)
        fetcher.items.add(footerItem)
        multiTypeAdapter.notifyDataSetChanged()
    }

    private fun updateLayoutHeight() {
        val height = loadMoreLayout.layoutParams.height
        when (loading) {
            // The 180dp height applies only when a load has started since the last update. For
            // example, start then complete gives 180dp, and a later error with no new start gives
            // WRAP_CONTENT.
            true -> loadMoreLayout.layoutParams.height = DensityUtils.dipToPx(180f)
            else -> loadMoreLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Layout params are reassigned only when the height changed, because assigning them is
        // what makes the view lay out again.
        when (height) {
            loadMoreLayout.layoutParams.height -> Unit
            else -> loadMoreLayout.layoutParams = loadMoreLayout.layoutParams
        }
        loading = false
    }

    override fun onLoadError() {
        loadMoreLayout.showNetError()
        updateLayoutHeight()
        refreshFooter()
    }

    override fun onLoadStart() {
        loading = true
        loadMoreLayout.showLoading()
        refreshFooter()
    }

    /**
     * With no more data, the footer is dropped and stays out until the next start, error or
     * completion adds it back.
     */
    override fun onNoMoreData() {
        fetcher.items.remove(footerItem)
        multiTypeAdapter.notifyDataSetChanged()
    }

    override fun onLoadComplete() {
        updateLayoutHeight()
        loadMoreLayout.showContent()
        refreshFooter()
    }

    private val feedItemCount: Int
        get() = fetcher.items.count { it != footerItem }
}
