/*
 * Binds an exam paper row, building the info line piece by piece and passing taps to an optional
 * listener.
 */
package binder

import android.view.View
import cn.selnotia.app.android.databinding.SelnotiaPaperItemBinding
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData

/**
 * A paper row: name, question count and time; in mock-exam mode also how often the user took it.
 * Papers for sale carry a tag.
 */
class PaperItemViewBinder(
    private val simulateExam: Boolean,
    private val listener: OnItemClickListener?
) : BaseItemBinder<ExamPaperData, SelnotiaPaperItemBinding>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, item: ExamPaperData)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaPaperItemBinding>, item: ExamPaperData) {
        val vb = holder.viewBinding
        val paper = item.paper
        vb.tvName.text = paper?.name
        val info = StringBuilder()
        // A null paper leaves out the name, the question count and the time.
        if (paper != null) {
            info.append(paper.questionCount).append("题")
            if (paper.duration > 0) {
                // The duration is in milliseconds: 5400000 / 1000 / 60 gives 90, so the line reads
                // 50题 | 90分钟; a duration of 0 or less leaves the time out.
                info.append(" | ").append(paper.duration / 1000 / 60).append("分钟")
            }
        }
        if (simulateExam) {
            info.append(" | 已考").append(item.examCount).append("次")
        }
        vb.tvInfo.text = info
        vb.tvSale.visibility = if (paper?.isSupportSale == true) View.VISIBLE else View.GONE
        // The action label follows the mode the binder was built with.
        vb.tvAction.text = if (simulateExam) "模考" else "练习"
        // With no listener, a tap on the row does nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, item) }
    }
}
