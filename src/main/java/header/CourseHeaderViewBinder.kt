/*
 * Binds a CourseHeaderModel onto the tvHeader text view of a reused row. Each bind sets every
 * property again, including clearing the tag mark, so a recycled view keeps nothing from its
 * earlier item.
 */
package header

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.databinding.SelnotiaCourseHeaderItemBinding

/**
 * Shows a CourseHeaderModel: its text in its colour, size and style, with its margins, paddings
 * and tag mark.
 */
class CourseHeaderViewBinder : BaseItemBinder<CourseHeaderModel, SelnotiaCourseHeaderItemBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaCourseHeaderItemBinding>, item: CourseHeaderModel) {
        holder.viewBinding.tvHeader.apply {
            text = item.textValue
            setTextColor(item.textColor)
            textSize = item.titleSize
            maxLines = item.maxLines
            // A null typeface with a style gives the default typeface in that style, so 1 makes
            // the text bold.
            setTypeface(null, item.titleTextStyle)
            setTextIsSelectable(item.isBody)
            // Only start, top and bottom come from the model; the end padding the view already has
            // is kept.
            setPaddingRelative(item.paddingStart, item.paddingTop, paddingEnd, item.paddingBottom)
            if (item.tagColor != 0) {
                val density = resources.displayMetrics.density
                val tag = ColorDrawable(item.tagColor)
                // The bar is 3dp wide, and its height is titleSize times density: titleSize 16 at
                // density 3 gives a 9 by 48 pixel bar.
                tag.setBounds(0, 0, (3 * density).toInt(), (item.titleSize * density).toInt())
                setCompoundDrawablesRelative(tag, null, null, null)
                compoundDrawablePadding = (6 * density).toInt()
            } else {
                // This removes a bar left by the item previously bound to this view.
                setCompoundDrawablesRelative(null, null, null, null)
            }
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.setMargins(item.leftMargin, item.topMargin, item.rightMargin, item.bottomMargin)
                // Assigning the params back makes the view lay out again with the new margins.
                // Views whose params hold no margins are skipped.
                layoutParams = it
            }
        }
    }
}
