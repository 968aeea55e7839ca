/*
 * Makes scoring-word spans inside a TextView tappable. The companion holds one shared
 * LinkMovementMethod that maps a touch to a text offset and finds the ScoringWordSpan near it. It
 * highlights that span on press and opens its detail dialog through openDetail on release. Touches
 * away from any span fall back to plain scrolling.
 */
package widget2

import android.graphics.drawable.Drawable
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.view.MotionEvent
import android.widget.TextView
import app.answer.ui.CorrectionDialogs
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

class ScoringWordSpan(val scoreWord: CorrectionDetailEntity.ScoringWord, drawable: Drawable?) : ScoreAnalysisItem(drawable) {

    fun openDetail(widget: TextView) {
        val context = widget.context
        CorrectionDialogs.showScoringWordDetail(context, scoreWord)
    }

    companion object Factory {

        val clickMovement: LinkMovementMethod = object : LinkMovementMethod() {
            override fun onTouchEvent(widget: TextView?, buffer: Spannable?, event: MotionEvent?): Boolean {
                val action = event!!.action
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    var x = event.x.toInt()
                    var y = event.y.toInt()
                    // Turns view coordinates into layout coordinates by removing padding and
                    // adding the current scroll, so taps still hit the right character in a
                    // scrolled TextView.
                    x -= widget!!.totalPaddingLeft
                    y -= widget.totalPaddingTop
                    x += widget.scrollX
                    y += widget.scrollY
                    val layout = widget.layout
                    val line = layout.getLineForVertical(y)
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())
                    // Searches a small window around the offset to tolerate imprecise taps: for
                    // offset 10 it looks at 8 to 11.
                    val spans = buffer?.getSpans(off - 2, off + 1, ScoringWordSpan::class.java)
                    if (spans == null || spans.isEmpty()) {
                        // Missing a span clears any highlight and returns false so the view can
                        // handle the touch itself.
                        Selection.removeSelection(buffer)
                        Touch.onTouchEvent(widget, buffer, event)
                        return false
                    } else {
                        if (action == MotionEvent.ACTION_UP) {
                            // When the window overlaps several spans, release opens the last one
                            // found, while press highlighted the first.
                            spans.getOrNull(spans.size - 1)?.openDetail(widget)
                        } else if (action == MotionEvent.ACTION_DOWN) {
                            Selection.setSelection(buffer!!, buffer.getSpanStart(spans[0]),
                                    buffer.getSpanEnd(spans[0]))
                        }
                        return true
                    }
                } else {
                    return Touch.onTouchEvent(widget, buffer, event)
                }
            }
        }

        /**
         * Returns the one shared instance, so every TextView using it gets the same touch
         * handling.
         */
        fun getMovement(): LinkMovementMethod {
            return clickMovement
        }
    }
}
