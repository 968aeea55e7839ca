package cn.selnotia.app.android.widget

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Underlines its text in the given colour, leaving the text's own colour alone.
 */
open class ColoredUnderlineSpan(private val color: Int) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = true
        paint.underlineColor = color
    }
}
