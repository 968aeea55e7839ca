/*
 * Binds a String to a course tag row by setting it as the tvTag text of
 * SelnotiaCourseTagItemBinding.
 */
package app.course.binder

import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.databinding.SelnotiaCourseTagItemBinding

/**
 * One tag of a course card.
 */
class TagViewBinder : BaseItemBinder<String, SelnotiaCourseTagItemBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaCourseTagItemBinding>, item: String) {
        holder.viewBinding.tvTag.text = item
    }
}
