/*
 * Binds one shelf book to its grid cell: a rounded cover with a default picture, the title, and an
 * update badge shown only when isNeedUpdate is set. Tapping the cell opens the check screen for
 * that book's id.
 */
package app.ebook.ui

import android.view.View
import androidx.core.view.isVisible
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.R
import app.common.AppUtils.dp2px
import cn.selnotia.app.android.databinding.SelnotiaBookshelfItemBinding
import cn.selnotia.app.android.ebook.EBookCheckActivity
import cn.selnotia.app.android.model.entity.study.EBook
import image.loadRound

class BookshelfItemBinder : BaseItemBinder<EBook, SelnotiaBookshelfItemBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaBookshelfItemBinding>, item: EBook) {
        holder.viewBinding.apply {
            cover.loadRound(item.cover?.url, R.drawable.selnotia__default_pic, 0, null, dp2px(2))
            name.text = item.name
        }
        // A new listener is set on each bind, so a recycled view opens the book it currently
        // shows.
        holder.itemView.setOnClickListener(BookCheckClickListener(item))
        holder.viewBinding.tvNeedUpdate.isVisible = item.isNeedUpdate
    }

    private class BookCheckClickListener(private val book: EBook) : View.OnClickListener {

        override fun onClick(view: View) {
            val context = view.context
            EBookCheckActivity.start(context, book.ebookId)
        }
    }

}
