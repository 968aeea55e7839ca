/*
 * Binds one exam result row, formatting the submit time and the score against the total, and
 * passes taps to an optional listener.
 */
package binder

import cn.selnotia.app.android.databinding.SelnotiaScoreItemBinding
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

/** A row of the 成绩单: exam name, when it was handed in, and score out of the total. */
class ScoreItemViewBinder(
    private val listener: OnItemClickListener?
) : BaseItemBinder<SimpleExamResultData, SelnotiaScoreItemBinding>() {

    interface OnItemClickListener {
        fun onItemClick(item: SimpleExamResultData)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaScoreItemBinding>, item: SimpleExamResultData) {
        val vb = holder.viewBinding
        // "0.#" keeps at most one decimal: a score of 85.0 prints as 85 and 92.5 as 92.5, so a row
        // can read 92.5/100.
        val format = DecimalFormat("0.#")
        vb.tvName.text = item.examName
        // createTime is read as milliseconds since the epoch and shown in the device's default
        // time zone.
        vb.tvTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(item.createTime))
        vb.tvScore.text = format.format(item.score) + "/" + format.format(item.totalScore)
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
    }
}
