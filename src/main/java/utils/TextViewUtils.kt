package utils

import android.widget.TextView

/**
 * Shows the text, or hides the view (GONE) when the text is empty.
 */
fun setTextOrHide(textView: TextView, text: String?) = app.common.setTextOrHide(textView, text, false)
