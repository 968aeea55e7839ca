/*
 * Shows a paged three-column grid of e-books, loaded either for a label or for an e-book category
 * depending on the fragment's arguments. newInstance writes the id and the mode into the
 * arguments, parseArguments reads them back into the fields, and the page loader from
 * createDataSource picks one of two EBookApi calls from those fields. registerItemViews sets up
 * the grid so that each book takes one column and every other item spans the full row.
 */
package app.ebook.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.EBookApi
import app.common.AppUtils
import arch.BaseRecyclerFragment
import cn.selnotia.app.android.model.entity.study.EBook
import me.drakeet.multitype.MultiTypeAdapter
import request.PageLoader

class EbookListFragment : BaseRecyclerFragment<EBook>() {
    /**
     * Stays -1 when the arguments lack "related_id" or are null, and that value is then sent to
     * the API unchanged.
     */
    private var relatedId: Long = -1

    /** Whether relatedId is a label (its books) rather than an e-book category. */
    private var byLabel = false

    companion object {
        /**
         * The keys written here must match the ones parseArguments reads, or both fields keep
         * their defaults.
         */
        fun newInstance(relatedId: Long, byLabel: Boolean = false): EbookListFragment {
            val fragment = EbookListFragment()
            val args = Bundle()
            args.putLong("related_id", relatedId)
            args.putBoolean("by_label", byLabel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createDataSource(): PageLoader<EBook> {
        // A new EBookApi is built for each page request, and the mode is read when the page is
        // fetched, not when the loader is created.
        return PageLoader { cursor ->
            if (byLabel) EBookApi().listEBooksByLabel(relatedId, cursor, 0)
            else EBookApi().listEBooksByCategory(relatedId, cursor)
        }
    }

    override fun isRefreshWrapping(): Boolean {
        return true
    }

    override fun parseArguments(args: Bundle?) {
        // If the Bundle is null or a key is missing, the field keeps its current value.
        relatedId = args?.getLong("related_id", relatedId) ?: relatedId
        byLabel = args?.getBoolean("by_label", byLabel) ?: byLabel
    }

    override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        val layoutManager = GridLayoutManager(requireContext(), 3)
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With three spans per row, books sit three to a row. Any non-book item, or a
                // position past the end of the list (where getOrNull gives null), takes all 3
                // spans and so fills its own row.
                return if (adapter.items.getOrNull(position) is EBook) {
                    1
                } else {
                    3
                }
            }
        }
        layoutManager.spanSizeLookup = spanSizeLookup
        recyclerView.layoutManager = layoutManager
        recyclerView.setPadding(AppUtils.dp2px(7), 0, AppUtils.dp2px(7), AppUtils.dp2px(10))
        adapter.register(EBook::class.java, EbookItemBinder())
    }

    override fun getStatName(): String {
        return ""
    }
}
