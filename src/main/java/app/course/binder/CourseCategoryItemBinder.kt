/*
 * Binds a collapsible category row in a multi-type list. It fills the title and the optional
 * subtitle, shows the expansion state on the arrow, and passes taps to the OnCategoryClickListener
 * the owner supplies. Both dividers depend on where the row sits in the shared adapter list, so
 * the binder reads its neighbours through adapter.items and adapter.itemCount.
 */
package app.course.binder

import androidx.core.view.isVisible
import cn.selnotia.app.android.databinding.SelnotiaCourseCategoryItemBinding
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import binder.BaseItemBinder
import binder.BaseViewHolder

class CourseCategoryItemBinder(private val listener: OnCategoryClickListener) : BaseItemBinder<CategoryItem, SelnotiaCourseCategoryItemBinding>() {

    /**
     * The owner implements this to handle taps; the binder never changes isExpanded itself, so the
     * row only changes after it is bound again.
     */
    interface OnCategoryClickListener {
        fun onCategoryClick(item: CategoryItem)
    }

    override fun onBindViewHolder(
        viewBinder: BaseViewHolder<SelnotiaCourseCategoryItemBinding>,
        item: CategoryItem
    ) {
        // At position 0 the lookup index is -1, getOrNull returns null, and the top divider stays
        // hidden.
        val position = getPosition(viewBinder)
        // The top divider is only shown when the category follows a chapter video
        val prevItem = adapter.items.getOrNull(position - 1) as? ChapterVideoEntity
        viewBinder.viewBinding.run {
            title.text = item.title
            subtitle.text = item.subtitle
            subtitle.isVisible = !item.subtitle.isNullOrEmpty()
            arrow.isSelected = item.isExpanded
            // The bottom divider is hidden when the row is expanded or is the last row; with
            // itemCount 5, the row at position 4 shows none.
            divider.isVisible = !item.isExpanded && position != adapter.itemCount - 1
            dividerT.isVisible = prevItem != null
        }
        viewBinder.itemView.setOnClickListener {
            listener.onCategoryClick(item)
        }
    }
}
