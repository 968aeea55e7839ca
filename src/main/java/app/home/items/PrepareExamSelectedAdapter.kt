package app.home.items

import android.view.View
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.gongkao.databinding.SelnotiaPrepareExamSelectedTargetItemBinding
import cn.selnotia.app.android.gongkao.model.PrepareExamTargetItem

/**
 * A chosen exam target: its name and a delete button that hands the row back to the listener.
 */
class PrepareExamSelectedAdapter(private val listener: SelectionListener) :
    BaseItemBinder<PrepareExamTargetItem, SelnotiaPrepareExamSelectedTargetItemBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaPrepareExamSelectedTargetItemBinding>, item: PrepareExamTargetItem) {
        holder.viewBinding.tvTitle.text = item.name
        holder.viewBinding.ivDelete.setOnClickListener {
            listener.onDeleteClick(it, item, getPosition(holder))
        }
    }

    interface SelectionListener {
        fun onDeleteClick(view: View, item: PrepareExamTargetItem, position: Int)
    }
}
