package binder

import android.view.View
import cn.selnotia.app.android.databinding.SelnotiaPaperLabelItemBinding
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData

/**
 * A paper-type row: its name and how many papers it holds (or an arrow to its sub-types).
 */
class PaperLabelItemViewBinder(
    private val listener: OnItemClickListener?
) : BaseItemBinder<PaperLabelData, SelnotiaPaperLabelItemBinding>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, item: PaperLabelData)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaPaperLabelItemBinding>, item: PaperLabelData) {
        val vb = holder.viewBinding
        vb.tvName.text = item.labelName
        vb.tvCount.text = if (item.isHasNode) ">" else "${item.paperCount}套"
        holder.itemView.setOnClickListener { listener?.onItemClick(it, item) }
    }
}
