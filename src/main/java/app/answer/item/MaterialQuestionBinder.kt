/*
 * Binds a MaterialQuestionItem: an analysis line that shows only when the question has an
 * analysis, and a 分享 button. The button logs a statistic event with examHost and then calls
 * host.onPreviewRequested. The analysis colour comes from AnswerTheme only when a theme colour is
 * set.
 */
package app.answer.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import answer.theme.AnswerTheme
import app.common.StatisticUtils
import cn.selnotia.app.android.R
import me.drakeet.multitype.ItemViewBinder
import stat.ExamHost

/**
 * Shows the question's analysis; 分享 asks the [host] page for the share preview.
 */
class MaterialQuestionBinder(
    private val examHost: ExamHost?,
    private val host: Host
) : ItemViewBinder<MaterialQuestionItem, MaterialQuestionBinder.ViewHolder>() {

    interface Host {
        fun onPreviewRequested()
        fun onPageHidden()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.selnotia__material_question_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: MaterialQuestionItem) {
        val analysis = item.question.analysis
        // A null or empty analysis hides the line, but the text is still set next, so the view
        // never keeps a recycled item's text.
        holder.analysis.visibility = if (analysis.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.analysis.text = "解析：${analysis ?: ""}"
        // A textMain of 0 counts as unset, so the layout's own colour is kept.
        if (AnswerTheme.textMain != 0) {
            holder.analysis.setTextColor(AnswerTheme.textMain)
        }
        holder.share.setOnClickListener {
            // The event is logged before the preview is requested; examHost is passed as given and
            // may be null.
            StatisticUtils.onStatEvent(examHost, "点击分享")
            host.onPreviewRequested()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val analysis: TextView = itemView.findViewById(R.id.analysis)
        val share: TextView = itemView.findViewById(R.id.share)
    }
}
