package app.home.items

import android.view.View
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.gongkao.databinding.SelnotiaPrepareExamTargetItemBinding
import cn.selnotia.app.android.gongkao.model.PrepareExamTargetItem

/**
 * An exam target not chosen yet: a cell with its name; a click hands it to the listener.
 */
class PrepareExamTargetAdapter(private val listener: TargetClickListener) :
    BaseItemBinder<PrepareExamTargetItem, SelnotiaPrepareExamTargetItemBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaPrepareExamTargetItemBinding>, item: PrepareExamTargetItem) {
        holder.viewBinding.tvTitle.text = item.name
        holder.viewBinding.root.setOnClickListener {
            listener.onItemClick(it, item, getPosition(holder))
        }
    }

    interface TargetClickListener {
        fun onItemClick(view: View, item: PrepareExamTargetItem, position: Int)
    }
}
