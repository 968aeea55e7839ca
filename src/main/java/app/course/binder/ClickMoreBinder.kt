/*
 * Binds a "more" row. The row's top and bottom padding come from the MoreItem, and a click on the
 * text passes the view and the item to the optional listener.
 */
package app.course.binder

import android.view.View
import cn.selnotia.app.android.databinding.SelnotiaClickMoreItemBinding
import binder.BaseItemBinder
import binder.BaseViewHolder

/**
 * 更多ui binder
 */
class ClickMoreBinder(private val listener: OnMoreClickListener? = null) : BaseItemBinder<MoreItem, SelnotiaClickMoreItemBinding>() {
    override fun onBindViewHolder(
        viewBinder: BaseViewHolder<SelnotiaClickMoreItemBinding>,
        item: MoreItem
    ) {
        // Horizontal padding is always set to zero.
        viewBinder.viewBinding.flClick.setPadding(0, item.paddingTop, 0, item.paddingBottom)
        viewBinder.viewBinding.tvClickMore.setOnClickListener {
            // With no listener the click does nothing.
            this@ClickMoreBinder.listener?.onClick(it, item)
        }
    }

    interface OnMoreClickListener {
        fun onClick(view: View, more: MoreItem)
    }
}
