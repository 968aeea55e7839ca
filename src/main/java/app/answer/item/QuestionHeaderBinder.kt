/*
 * Binds a QuestionHeaderItem: the type label is hidden when empty, and the stem is parsed as HTML
 * when isHtml is set. The stem size is CONTENT_TEXT_SIZE plus the user's extra. Theme colours are
 * applied only when they are non-zero: the main colour to the stem and the accent colour to the
 * label.
 */
package app.answer.item

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import cn.selnotia.app.android.R
import me.drakeet.multitype.ItemViewBinder

/** Shows the type label and the stem in the theme's colours and the chosen text size. */
class QuestionHeaderBinder : ItemViewBinder<QuestionHeaderItem, QuestionHeaderBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.selnotia__question_header_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: QuestionHeaderItem) {
        holder.label.text = item.label ?: ""
        holder.label.visibility = if (item.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        val content = item.content ?: ""
        // Html.fromHtml turns the markup into styled text; plain content is shown as it is.
        holder.content.text = if (item.isHtml) Html.fromHtml(content) else content
        // For example, an extra of 3 gives 17 + 3 = 20 sp.
        holder.content.textSize = CONTENT_TEXT_SIZE + AnswerConfig.getTextSizeExtra(holder.itemView.context)
        if (AnswerTheme.textMain != 0) {
            holder.content.setTextColor(AnswerTheme.textMain)
        }
        // The label uses the accent colour, not the main one, so the type stands out from the
        // stem.
        if (AnswerTheme.textAccent != 0) {
            holder.label.setTextColor(AnswerTheme.textAccent)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.question_type)
        val content: TextView = itemView.findViewById(R.id.question_content)
    }

    companion object {
        /**
         * The stem's base size in sp, before the user's extra is added.
         */
        private const val CONTENT_TEXT_SIZE = 17f
    }
}
