/*
 * Binds a QuestionOptionsItem by rebuilding one TextView per option, each labelled with a key. An
 * option is bold when showAnswer marks it right or when the answer recorded in the view model
 * contains its key. The correct-answer line below shows only with showAnswer and a non-empty
 * answer.
 */
package app.answer.item

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import app.common.AppUtils
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaShareQuestionOptionsItemBinding
import cn.selnotia.app.android.model.entity.answer.QuestionOption

/**
 * The options of a QuestionOptionsItem, one row each ("A. …"); with showAnswer the right options
 * are bold and the answer follows. A row tap is told to the listener, if any.
 */
class QuestionOptionsBinder(
    private val viewModel: AnswerViewModel?,
    private val listener: View.OnClickListener?
) : BaseItemBinder<QuestionOptionsItem, SelnotiaShareQuestionOptionsItemBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaShareQuestionOptionsItemBinding>, item: QuestionOptionsItem) {
        val container = holder.viewBinding.options
        val context = container.context
        // Rows are rebuilt on every bind so a recycled holder does not keep the last item's
        // options.
        container.removeAllViews()
        // The recorded answer bolds the user's picks even when showAnswer is false.
        val chosen = viewModel?.answerOf(item.code)
        item.options.forEachIndexed { index, option ->
            val key = (option as? QuestionOption)?.key ?: ('A' + index).toString()
            val row = TextView(context)
            row.text = "$key. ${option.content ?: ""}"
            row.textSize = 15f
            row.setPadding(0, AppUtils.dp2px(6), 0, AppUtils.dp2px(6))
            if (item.leftMargin > 0) {
                // A positive leftMargin caps each row's width in pixels; 0 leaves the width open.
                row.maxWidth = item.leftMargin
            }
            // Matching uses string containment; with answer "AC", keys A and C both count as
            // right.
            val right = item.showAnswer && item.answer?.contains(key) == true
            row.setTypeface(null, if (right || chosen?.contains(key) == true) Typeface.BOLD else Typeface.NORMAL)
            // Every row shares one listener, which receives only the row view, not the option.
            row.setOnClickListener(listener)
            container.addView(row)
        }
        // The answer line is hidden when showAnswer is false or the answer is null or empty.
        holder.viewBinding.answer.visibility = if (item.showAnswer && !item.answer.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.viewBinding.answer.text = "正确答案：${item.answer ?: ""}"
    }
}
