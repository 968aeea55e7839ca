package app.common

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The course cards' names for helpers of AppUtils.kt: price text, 万 counts, circle avatars and
 * text that hides its view when empty.
 */
fun String.formatPrice(context: Context): SpannableStringBuilder = toPriceFormat(context)

fun Number.formatWithWan(): String = decimalFormatWithW()

fun ImageView.loadCircleImage(url: String?) = loadCircleImageWithDefault(url)

/**
 * Empty text hides the view: GONE, or INVISIBLE when keepSpace is true.
 */
fun setTextOrHide(textView: TextView, text: String?, keepSpace: Boolean) {
    if (text.isNullOrEmpty()) {
        textView.visibility = if (keepSpace) View.INVISIBLE else View.GONE
    } else {
        textView.visibility = View.VISIBLE
        textView.text = text
    }
}

fun TextView.setTextOrHide(text: String?) = setTextOrHide(this, text, false)
