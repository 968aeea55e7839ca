package header

import android.view.ViewGroup
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.databinding.SelnotiaCourseHeaderItemBinding

/**
 * Shows a CourseHeaderModel: its text in its colour and size, with its margins.
 */
class CourseHeaderViewBinder : BaseItemBinder<CourseHeaderModel, SelnotiaCourseHeaderItemBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaCourseHeaderItemBinding>, item: CourseHeaderModel) {
        holder.viewBinding.tvHeader.apply {
            text = item.textValue
            setTextColor(item.textColor)
            textSize = item.titleSize
            maxLines = item.maxLines
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.setMargins(item.leftMargin, item.topMargin, item.rightMargin, item.bottomMargin)
                layoutParams = it
            }
        }
    }
}
