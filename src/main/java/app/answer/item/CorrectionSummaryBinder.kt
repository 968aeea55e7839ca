/*
 * Binds a SummaryItem into the recent-answers card by rebuilding the card's container on every
 * bind. Each summary becomes one TextView with its creation time and either score/total分 or 未批改.
 * The text size follows the answer screen's extra-size setting. A tap on a row hands that row's
 * view and its summary to the Listener passed to the constructor.
 */
package app.answer.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.answer.ui.AnswerConfig
import app.common.AppUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaCorrectionSummaryItemBinding
import me.drakeet.multitype.ItemViewBinder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The recent-answers card: one row per answer with its time and its score (or 未批改); a tap on
 * a row opens that answer's record.
 */
class CorrectionSummaryBinder(private val listener: CorrectionSummaryViewHolder.Listener) :
    ItemViewBinder<SummaryItem, CorrectionSummaryViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CorrectionSummaryViewHolder =
        CorrectionSummaryViewHolder(SelnotiaCorrectionSummaryItemBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: CorrectionSummaryViewHolder, item: SummaryItem) {
        val container = holder.viewBinding.container
        val context = container.context
        // The base size is 15 sp plus the user's extra; for example, an extra of 2 gives 17.
        val textSize = (15 + AnswerConfig.getTextSizeExtra(context)).toFloat()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        // A recycled holder still holds the previous item's rows, so they are cleared first;
        // without this, new rows would stack under the old ones.
        container.removeAllViews()
        // When summaries is null, the container is left empty after the clear.
        item.summaries?.forEach { summary ->
            val row = TextView(context)
            val score = if (summary.isCorrected) {
                // A corrected answer shows its score and total, each passed through
                // AppUtils.formatFloat, joined by a slash and followed by 分.
                AppUtils.formatFloat(summary.score.toFloat()) + "/" + AppUtils.formatFloat(summary.totalScore.toFloat()) + "分"
            } else {
                "未批改"
            }
            row.text = format.format(Date(summary.createTime)) + "    " + score
            row.textSize = textSize
            row.setTextColor(ContextCompat.getColor(context, R.color.selnotia__main_black))
            val padding = AppUtils.dp2px(8)
            row.setPadding(0, padding, 0, padding)
            // The lambda captures this row's own summary, so each row reports the answer it shows.
            row.setOnClickListener { listener.onSummaryClick(it, summary) }
            container.addView(row)
        }
    }
}
