/*
 * Binds an expandable category header with a title, an optional subtitle, an arrow whose selected
 * state follows isExpanded and an optional divider. A click on the row is handed to the required
 * listener.
 */
package app.course.binder

import android.view.View
import cn.selnotia.app.android.databinding.SelnotiaCourseCategoryItemBinding
import binder.BaseItemBinder
import binder.BaseViewHolder

/**
 * 课程分类binder
 */
class CourseCategoryBinder(private val listener: OnCategoryClickListener) : BaseItemBinder<CategoryItem, SelnotiaCourseCategoryItemBinding>() {
    override fun onBindViewHolder(
        holder: BaseViewHolder<SelnotiaCourseCategoryItemBinding>,
        item: CategoryItem) {
        holder.viewBinding.run {
            title.text = item.title
            subtitle.text = item.subtitle
            // A null or empty subtitle hides the view.
            subtitle.visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE

            arrow.isSelected = item.isExpanded
            divider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
        }

        // The binder never changes isExpanded itself; the listener only receives the item.
        holder.itemView.setOnClickListener {
            this@CourseCategoryBinder.listener.onCategoryClick(item)
        }
    }

    interface OnCategoryClickListener {

        fun onCategoryClick(item: CategoryItem)
    }
}
