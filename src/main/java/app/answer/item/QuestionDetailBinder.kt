/*
 * Binds a QuestionDetailItem's score line and analysis block into the detail layout and hides each
 * one when it has nothing to show. It then applies the theme's main colour and the chosen text
 * size to the score, the analysis title and the analysis.
 */
package app.answer.item

import android.view.View
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import app.common.AppUtils
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.databinding.SelnotiaShenLunQuestionDetailItemBinding

/**
 * The details row at the end of a question page: the question's score and its analysis.
 */
class QuestionDetailBinder : BaseItemBinder<QuestionDetailItem, SelnotiaShenLunQuestionDetailItemBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaShenLunQuestionDetailItemBinding>, item: QuestionDetailItem) {
        val binding = holder.viewBinding
        // The base size is 16 sp plus the user's extra setting.
        val textSize = (16 + AnswerConfig.getTextSizeExtra(binding.root.context)).toFloat()
        val question = item.question
        binding.score.text = "本题分值：${AppUtils.formatFloat(question.score.toFloat())}分"
        // A score of 0 or less hides the line, even though its text was set just above.
        binding.score.visibility = if (question.score > 0) View.VISIBLE else View.GONE
        binding.analysis.text = question.analysis
        // The whole analysis container is hidden, title included, when the analysis is null or
        // empty.
        binding.analysisContainer.visibility = if (question.analysis.isNullOrEmpty()) View.GONE else View.VISIBLE
        listOf(binding.score, binding.analysisTitle, binding.analysis).forEach {
            // The colour is applied here without checking textMain for 0.
            it.setTextColor(AnswerTheme.textMain)
            it.textSize = textSize
        }
    }
}
