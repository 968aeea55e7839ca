/*
 * Shows the user's e-book shelf in a three-column paged grid. registerItemViews reads the
 * downloaded EPUB records into downloadItems, and the page loader checks each book it loads
 * against that list, flagging books whose current file MD5 differs from the downloaded one. Books
 * take one grid cell each, while any other adapter item spans the full row.
 */
package app.ebook.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.EBookShelfApi
import arch.BaseRecyclerFragment
import cn.selnotia.app.android.arch.model.CommonPageData
import app.common.AppUtils.dp2px
import app.db.dao.DownloadItemDao
import cn.selnotia.app.android.db.entity.DownloadItemEntity
import cn.selnotia.app.android.model.entity.study.EBook
import cn.selnotia.app.android.utils.download.DownloadItemType
import me.drakeet.multitype.MultiTypeAdapter
import request.PageLoader

class BookshelfFragment : BaseRecyclerFragment<EBook>() {

    /**
     * Refreshed only in registerItemViews, so a book without a matching record here keeps whatever
     * isNeedUpdate value the API returned.
     */
    private val downloadItems = ArrayList<DownloadItemEntity>()

    override fun createDataSource(): PageLoader<EBook> {
        return object : PageLoader<EBook> {
            override fun load(pageId: String?): CommonPageData<EBook> {
                val bookshelfData = EBookShelfApi().listUserEBooks(pageId)
                // Mark books whose downloaded file no longer matches the current file
                for (book in bookshelfData.itemList) {
                    for (item in downloadItems) {
                        if (book.ebookId == item.itemId) {
                            // Only the first record with this book's id is compared: a stored MD5
                            // that differs from fileMd5 sets the flag true, and an equal one sets
                            // it false.
                            book.isNeedUpdate = book.fileMd5 != item.md5
                            break
                        }
                    }
                }
                return bookshelfData
            }
        }
    }

    override fun registerItemViews(list: RecyclerView, adapter: MultiTypeAdapter) {
        getStateLayout(list.context).setEmptyText("空空如也 快去添加一本吧")

        downloadItems.clear()
        downloadItems.addAll(DownloadItemDao.listByType(DownloadItemType.EPUB.type))

        val manager = GridLayoutManager(requireContext(), 3)
        // Headers, footers or state rows in the adapter get full width from this lookup instead of
        // a single cell.
        manager.spanSizeLookup = BookshelfSpanLookup(adapter)
        list.layoutManager = manager
        list.setPadding(dp2px(7), 0, dp2px(7), dp2px(10))
        adapter.register(EBook::class.java, BookshelfItemBinder())
    }

    override fun isRefreshWrapping(): Boolean = true

    override fun getStatName(): String {
        return "我的书架"
    }

    class BookshelfSpanLookup(private val adapter: MultiTypeAdapter) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val list: List<*> = adapter.items
            val item = list.getOrNull(position)
            // Positions outside the item list give null, so they also span all 3 columns.
            return if (item is EBook) {
                // 1个EBook，占1个单位的宽度
                1
            } else {
                // 非EBook，占3个单位的宽度
                3
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
