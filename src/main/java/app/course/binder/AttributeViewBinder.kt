/*
 * Binds one attribute group row: it shows the group name and fills a flow container with one tag
 * view per value. Each tag's enabled and selected look comes from the item and from the view
 * model's current selection. Tapping a tag hands that value to the view model, then reports the
 * whole group to the optional listener.
 */
package app.course.binder

import android.view.LayoutInflater
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.course.viewmodel.CourseDetailViewModel
import cn.selnotia.app.android.databinding.SelnotiaCoursePackageFlowLayoutItemBinding
import cn.selnotia.app.android.databinding.SelnotiaCoursePackageSpecItemBinding
import cn.selnotia.app.android.model.entity.study.AttributeData
import cn.selnotia.app.android.model.entity.study.AttributeItemData

class AttributeViewBinder(private val viewModel: CourseDetailViewModel,
                          private val listener: OnAttributeClickListener? = null
) :
        BaseItemBinder<AttributeData, SelnotiaCoursePackageSpecItemBinding>() {

    override fun onBindViewHolder(viewBinderHolder: BaseViewHolder<SelnotiaCoursePackageSpecItemBinding>,
                                  item: AttributeData
    ) {
        viewBinderHolder.viewBinding.run {
            tvName.text = item.typeName
            // Rows are recycled, so old tags must be cleared first, or each bind would append to
            // the previous item's tags.
            flContent.removeAllViews()

            item.itemList.forEach { data: AttributeItemData ->
                val attrItem = SelnotiaCoursePackageFlowLayoutItemBinding.inflate(
                    LayoutInflater.from(root.context)
                )
                attrItem.tvTag.text = data.attributeValue
                attrItem.tvTag.isEnabled = data.enable
                attrItem.tvTag.isClickable = data.enable
                // Selection is read only here, so a tap shows on the tag once the row is bound
                // again.
                attrItem.tvTag.isSelected = viewModel.selectedAttributeItems.contains(data)
                attrItem.tvTag.setOnClickListener {
                    viewModel.selectAttributeItem(data)
                    // The listener gets the whole group, not the single tapped value, and only
                    // after the view model call.
                    listener?.onAttributeClick(item)
                }
                flContent.addView(attrItem.root)
            }
        }
    }

    interface OnAttributeClickListener {

        fun onAttributeClick(data: AttributeData)
    }
}
