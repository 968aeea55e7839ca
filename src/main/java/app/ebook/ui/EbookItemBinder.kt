/*
 * Binds a featured e-book cell showing the cover, title, read count formatted by formatWithWan and
 * a label icon. A tap records a statistics event and then opens a share-page URL built from the
 * book's goodsId through openCustomH5.
 */
package app.ebook.ui

import android.view.View
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.R
import app.common.StatisticUtils
import app.common.AppUtils.dp2px
import app.common.AppUtils.formatWithWan
import app.common.AppUtils.openCustomH5
import cn.selnotia.app.android.databinding.SelnotiaEbookItemBinding
import cn.selnotia.app.android.model.entity.study.EBook
import image.load
import image.loadRound

class EbookItemBinder : BaseItemBinder<EBook, SelnotiaEbookItemBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaEbookItemBinding>, item: EBook) {
        holder.viewBinding.apply {
            cover.loadRound(item.cover?.url, R.drawable.selnotia__default_pic, 0, null, dp2px(2))
            name.text = item.name
            count.text = formatWithWan(item.readCount)
            label.load(item.labelIconUrl, 0)
        }
        // Replaced on every bind, so a recycled view opens the goodsId of its current book.
        holder.itemView.setOnClickListener(EbookShareClickListener(item))
    }

    private class EbookShareClickListener(private val book: EBook) : View.OnClickListener {

        override fun onClick(view: View) {
            StatisticUtils.onEvent("精选书籍-频道点击电子书")
            // The page is chosen by goodsId, not ebookId, and the value is inserted as-is without
            // encoding.
            val url = "https://share.example/activity/pay/book.html?goodsId=${book.goodsId}"
            openCustomH5(url)
        }
    }
}
