/*
 * Waits for the TextView's next layout change, when its measured width is known, before parsing
 * HTML. It removes itself after one call. It then parses with HtmlParser using that width and the
 * text size, and passes the result, wrapped in HtmlLayoutRunnable, to ToastUtils.post.
 */
package app.common

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import html.HtmlParser
import html.ImageGetter
import html.TagHandler
import util.ToastUtils

/**
 * 在layout后设置text，添加layout事件
 */
internal class HtmlLayoutListener(
    val textView: TextView,
    private val html: String,
    private val tagHandlerCallback: TagHandler.Callback?,
    private val leniently: Boolean,
    val sb: SpannableStringBuilder?
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // 去掉监听，避免多次调用
        view.removeOnLayoutChangeListener(this)
        val contentWidth = textView.measuredWidth
        val spending = HtmlParser.fromHtml(
            html, ImageGetter(textView),
            TagHandler(tagHandlerCallback), contentWidth, textView.textSize.toInt(),
            leniently
        )
        ToastUtils.post(HtmlLayoutRunnable(spending, this))
    }
}
