package widget2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * Span that shows an icon in place of the text it covers, resting on the line's bottom; the
 * drawable's bounds give its size. With no drawable it takes no room and draws nothing.
 */
open class ScoreAnalysisItem(private val drawable: Drawable?) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return drawable?.bounds?.right ?: 0
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val icon = drawable ?: return
        canvas.save()
        canvas.translate(x, (bottom - icon.bounds.bottom).toFloat())
        icon.draw(canvas)
        canvas.restore()
    }
}
