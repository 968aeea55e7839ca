/*
 * Binds one row of a category tree: the title, an optional description from descriptionProvider,
 * an expand-state toggle icon, and click handlers forwarded to clickListener. Level 0 and level 1
 * rows use different toggle images, and rows at other levels hide the toggle. A level 1 row also
 * shows connector lines toward adjacent level 1 rows by inspecting its neighbours in the adapter's
 * items.
 */
package exam.result

import android.graphics.Typeface
import android.view.View
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaExerciseResultCategoryItemBinding
import cn.selnotia.app.android.model.entity.answer.CategoryData
import util.CollectionUtils
import binder.BaseItemBinder
import binder.BaseViewHolder

class ResultCategoryItem(
        private val clickListener: ClickListener? = null,
        private val descriptionProvider: DescriptionProvider? = null)
    : BaseItemBinder<CategoryData, SelnotiaExerciseResultCategoryItemBinding>() {

    override fun onBindViewHolder(
            holder: BaseViewHolder<SelnotiaExerciseResultCategoryItemBinding>,
            item: CategoryData) {
        val pos = holder.adapterPosition
        val vb = holder.viewBinding
        vb.tvTitle.text = item.name
        vb.tvDesc.text = descriptionProvider?.getDescription(item)
        // Selected state mirrors isExpand so the selector drawable shows expanded or collapsed.
        vb.ivToggle.isSelected = item.isExpand
        val hasChild = CollectionUtils.isNotEmpty(item.children)
        // The toggle click is wired only when children exist; otherwise it is cleared so a
        // recycled view keeps no stale handler.
        if (hasChild) {
            vb.llToggle.setOnClickListener {
                clickListener?.onToggleClick(vb.llToggle, item)
            }
        } else {
            vb.llToggle.setOnClickListener(null)
        }
        vb.root.setOnClickListener {
            clickListener?.onCategoryClick(vb.root, item)
        }
        // A level 0 toggle is enabled only when it has children; toggles at every other level are
        // always enabled.
        vb.ivToggle.isEnabled = if (item.level == 0) hasChild else true
        // Lines are reset on every bind and turned back on only by the level 1 neighbour checks.
        vb.vToggleLineTop.visibility = View.INVISIBLE
        vb.vToggleLineBottom.visibility = View.INVISIBLE
        vb.tvTitle.setTypeface(vb.tvTitle.typeface, Typeface.BOLD)
        when (item.level) {
            0 -> {// 一级
                vb.ivToggle.visibility = View.VISIBLE
                vb.ivToggle.setImageResource(R.drawable.selnotia__ic_category_selector_1)
            }
            1 -> {// 二级
                // For rows [L0, L1, L1, L1], position 1 shows only the bottom line, position 2
                // both, position 3 only the top.
                if (pos > 0) {
                    val prevItem = adapter.items[pos - 1]
                    if (prevItem is CategoryData && prevItem.level == 1) {
                        vb.vToggleLineTop.visibility = View.VISIBLE
                    }
                }
                // The upper bound keeps pos + 1 inside the item list.
                if (pos < adapter.itemCount - 1) {
                    val nextItem = adapter.items[pos + 1]
                    if (nextItem is CategoryData && nextItem.level == 1) {
                        vb.vToggleLineBottom.visibility = View.VISIBLE
                    }
                }
                vb.ivToggle.visibility = View.VISIBLE
                vb.ivToggle.setImageResource(R.drawable.selnotia__ic_category_selector_2)
            }
            else -> vb.ivToggle.visibility = View.INVISIBLE
        }
    }

    interface ClickListener {
        fun onToggleClick(view: View, data: CategoryData)
        fun onCategoryClick(view: View, data: CategoryData)
    }

    fun interface DescriptionProvider {
        fun getDescription(data: CategoryData): String?
    }
}
