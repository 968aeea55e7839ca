/*
 * Binds a QuestionItem into the stem layout: the label takes the theme's material-type background
 * and text colour, and the content takes the main colour at 18 sp plus the user's extra. HTML
 * content is laid out to the screen width less 40 dp, read from the window manager on each bind.
 * Plain content is set directly.
 */
package app.answer.item

import android.content.Context
import android.view.View
import android.view.WindowManager
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import app.common.AppUtils
import app.common.setHtml
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.databinding.SelnotiaShenLunQuestionItemBinding
import util.PackageUtils

/**
 * The stem row of a question page: the type label over the text, in the answer theme and the
 * chosen text size.
 */
class QuestionItemBinder : BaseItemBinder<QuestionItem, SelnotiaShenLunQuestionItemBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaShenLunQuestionItemBinding>, item: QuestionItem) {
        val binding = holder.viewBinding
        val context = binding.root.context
        // A null or empty label hides the label, though its text is still assigned.
        binding.label.visibility = if (item.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.label.text = item.label
        // Unlike the content colour, the label's background and colour are applied without a zero
        // check.
        binding.label.setBackgroundResource(AnswerTheme.bgMaterialType)
        binding.label.setTextColor(AnswerTheme.textMaterialType)
        binding.content.setTextColor(AnswerTheme.textMain)
        binding.content.textSize = (18 + AnswerConfig.getTextSizeExtra(context)).toFloat()
        if (item.isHtml) {
            // The window manager is needed only to read the screen width for the HTML layout.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The width passed is the screen width less dp2px(40), the space the row's margins
            // take.
            binding.content.setHtml(
                item.content ?: "", null,
                screenWidth = PackageUtils.getScreenWidth(windowManager) - AppUtils.dp2px(40)
            )
        } else {
            // Null content simply clears the view.
            binding.content.text = item.content
        }
    }
}
