/*
 * Binds one consignee entity into a list row and forwards the row's edit, delete, set-default and
 * select taps to an optional listener. selectedId switches the row between two modes. While it is
 * null, the selection icon is hidden and this bind attaches no row click. Once it is set, row taps
 * report a selection and the icon marks the item whose id matches.
 */
package app.consignee

import android.view.View
import cn.selnotia.app.android.databinding.SelnotiaConsigneeItemBinding
import cn.selnotia.app.android.model.entity.study.ConsigneeEntity
import binder.BaseItemBinder
import binder.BaseViewHolder

class ConsigneeAdapter(
    private val listener: OnConsigneeClickListener? = null
) : BaseItemBinder<ConsigneeEntity, SelnotiaConsigneeItemBinding>() {

    /**
     * Changing this value does not refresh anything by itself. It only affects rows bound
     * afterwards, so rows already on screen keep their old icon until they are bound again.
     */
    var selectedId: Long? = null

    override fun onBindViewHolder(
        holder: BaseViewHolder<SelnotiaConsigneeItemBinding>,
        item: ConsigneeEntity
    ) {
        holder.viewBinding.apply {
            tvName.text = item.name
            tvPhone.text = item.phoneMask
            tvAddress.text = "${item.areaName}${item.address}"
            tvSetDefault.isSelected = item.isSelected
            tvSetDefault.text = if (item.isSelected) "默认地址" else "设为默认地址"
            tvSetDefault.setOnClickListener {
                // The view's selected flag mirrors item.isSelected, so taps on the current default
                // are swallowed. The listener only hears set-default requests for non-default
                // items.
                if (it.isSelected) {
                    return@setOnClickListener
                }
                listener?.onSetDefaultClick(it, item)
            }
            tvEdit.setOnClickListener { listener?.onEditClick(it, item) }
            tvDelete.setOnClickListener { listener?.onDeleteClick(it, item) }
            // 处理选择地址，只有选择地址时展示icon和设置点击事件
            if (selectedId == null) {
                ivSelect.visibility = View.GONE
            } else {
                llConsignee.setOnClickListener { listener?.onSelectClick(it, item) }
                // With selectedId 7, the row for id 7 shows the icon. Every other row hides it
                // with INVISIBLE, which keeps its space so the rows stay aligned.
                ivSelect.visibility = if (selectedId == item.id) View.VISIBLE else View.INVISIBLE
            }

        }
    }

    interface OnConsigneeClickListener {
        fun onEditClick(v: View, entity: ConsigneeEntity)
        fun onSelectClick(v: View, entity: ConsigneeEntity)
        fun onSetDefaultClick(v: View, entity: ConsigneeEntity)
        fun onDeleteClick(v: View, entity: ConsigneeEntity)
    }

}
