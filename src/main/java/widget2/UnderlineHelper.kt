package widget2

import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.widget.TextView
import cn.selnotia.app.android.widget.ColoredUnderlineSpan

/**
 * Draws the user's underlines into a TextView's text.
 */
object UnderlineHelper {

    /** The span of a user's underline, told apart from underlines the text itself carries. */
    class UserUnderlineSpan : ColoredUnderlineSpan(Color.parseColor("#FFF4433C"))

    @JvmStatic
    fun clearUnderlines(textView: TextView) {
        val text = textView.text as? Spannable ?: return
        text.getSpans(0, text.length, UserUnderlineSpan::class.java).forEach { text.removeSpan(it) }
    }

    /**
     * Underlines from..to (clamped to the text) and keeps the range in the helper.
     */
    @JvmStatic
    fun addUnderline(textView: TextView, helper: SelectableTextHelper, from: Int, to: Int) {
        val text = textView.text as? Spannable ?: return
        val start = from.coerceIn(0, text.length)
        val end = to.coerceIn(0, text.length)
        if (end <= start) {
            return
        }
        text.setSpan(UserUnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.keep(UnderlineRange(from, to))
    }
}
