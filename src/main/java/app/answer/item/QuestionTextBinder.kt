package app.answer.item

import android.view.View
import app.common.AppUtils
import app.common.setHtml
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.databinding.SelnotiaShareQuestionTextItemBinding

/**
 * A QuestionTextItem of a share image: the label, then the text (HTML laid out to the item's
 * width, its images no wider than the item's limit).
 */
class QuestionTextBinder : BaseItemBinder<QuestionTextItem, SelnotiaShareQuestionTextItemBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaShareQuestionTextItemBinding>, item: QuestionTextItem) {
        val binding = holder.viewBinding
        binding.label.visibility = if (item.label.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.label.text = item.label
        if (item.isHtml) {
            val width = if (item.imgLimitWidth > 0) AppUtils.dp2px(item.imgLimitWidth) else item.leftMargin
            binding.content.setHtml(item.content ?: "", null, screenWidth = width)
        } else {
            binding.content.text = item.content
        }
    }
}
