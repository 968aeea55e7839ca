/*
 * Shows a parsed Spanned in the listener's TextView. When the listener has a builder, the Spanned
 * is appended to it and the builder is shown; otherwise the Spanned is shown alone.
 */
package app.common

import android.text.Spanned

internal class HtmlLayoutRunnable(private val spanned: Spanned, private val htmlLayoutListener: HtmlLayoutListener) : Runnable {

    override fun run() {
        htmlLayoutListener.sb?.run {
            append(spanned)
            htmlLayoutListener.textView.text = htmlLayoutListener.sb
        } ?: run {
            htmlLayoutListener.textView.text = spanned
        }
    }
}
