/*
 * Renders a question material row as a single TextView. When the item has material type text, that
 * text is drawn by an inflated label view into a bitmap and placed inline before the body. The
 * body is then appended as plain text, or, for block items, rendered through setHtml into the same
 * builder. An optional max height is also applied to the root layout.
 */
package app.answer.item

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import binder.BaseItemBinder
import binder.BaseViewHolder
import app.common.AppUtils
import app.common.StyledTextBuilder
import app.common.setHtml
import app.common.toBitmap
import app.content.HtmlImageGetter.ContentHost
import util.ActivityUtils
import util.PackageUtils
import app.util.StringUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaQuestionMaterialItemBinding
import cn.selnotia.app.android.widget.MaxHeightFrameLayout

/**
 * Open and generic over MaterialItem, so subclasses can bind their own item types with this
 * layout.
 */
open class QuestionMaterialAdapter<ITEM : MaterialItem> :
    BaseItemBinder<ITEM, SelnotiaQuestionMaterialItemBinding>() {

    override fun onBindViewHolder(
        holder: BaseViewHolder<SelnotiaQuestionMaterialItemBinding>,
        item: ITEM
    ) {
        // A zero or negative maxHeightDp leaves the layout's current max height as it was. The
        // safe cast also skips roots that are not MaxHeightFrameLayout.
        if (item.maxHeightDp > 0) {
            (holder.viewBinding.root as? MaxHeightFrameLayout)?.maxHeight =
                AppUtils.dp2px(item.maxHeightDp)
        }
        val textView = holder.viewBinding.content
        val stringBuilder = StyledTextBuilder()
        // 材料类型文字
        val materialText = item.getMaterialText()
        textView.setTextColor(AnswerTheme.textMain)
        if (StringUtils.isNotEmpty(materialText)) {
            // The label is inflated without a parent and styled with the theme. It is then
            // rendered to an ARGB_8888 bitmap so it can sit inline as an image at the head of the
            // text.
            val tv = LayoutInflater.from(textView.context)
                .inflate(R.layout.selnotia__question_type, null) as TextView
            tv.setBackgroundResource(AnswerTheme.bgMaterialType)
            tv.setTextColor(AnswerTheme.textMaterialType)
            tv.text = materialText
            val bitmap = tv.toBitmap(config = Bitmap.Config.ARGB_8888)
            // If rendering yields no bitmap, the label is dropped and only the body is shown.
            if (bitmap != null) {
                stringBuilder.appendBitmap(
                    item.getMaterialText(),
                    textView.context,
                    bitmap
                )
            }
        }
        // 材料正文内容
        textView.setTextColor(AnswerTheme.textMain)
        textView.setTextSize((18 + AnswerConfig.getTextSizeExtra(textView.context)).toFloat())
        // Non-block items append plain text after the label. Block items go through setHtml with
        // the same builder, so the label still comes first.
        if (!item.isBlock()) {
            stringBuilder.append(item.getText())
            textView.text = stringBuilder
        } else {
            val windowManager =
                textView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val activity = ActivityUtils.getActivity(textView.context)
            val host = activity as? ContentHost
            // The width is the item's fixed width when it has one, otherwise the screen width
            // minus 40dp. The host is null when the activity is not a ContentHost.
            textView.setHtml(
                item.getText(),
                host,
                screenWidth = item.getFixedWidth()
                    ?: (PackageUtils.getScreenWidth(windowManager) - AppUtils.dp2px(40)),
                builder = stringBuilder
            )
        }
    }
}
