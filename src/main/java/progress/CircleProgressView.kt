/*
 * Draws a dashed ring: setProgress clamps the target, then either sets the drawn value at once or
 * animates it there, and onDraw paints the full track and then the done arc in the current style's
 * colours. While an animation runs, progress holds the target and shownProgress holds what is
 * drawn.
 */
package progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A dashed ring that shows a percentage (0-100), the done part in the style's colour over its
 * track, drawn from the top clockwise.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var style = ProgressStyle.STYLE_DASHED_BLUE
    /**
     * Sizes are in pixels from density-independent units, so at density 3 the stroke is 12 px and
     * each dash and gap is 6 px.
     */
    private val strokeWidth = resources.displayMetrics.density * 4
    private val dash = resources.displayMetrics.density * 2
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.STROKE
        strokeWidth = this@CircleProgressView.strokeWidth
        pathEffect = DashPathEffect(floatArrayOf(dash, dash), 0f)
    }
    private val oval = RectF()
    private var shownProgress = 0f

    var progress: Int = 0
        private set

    fun setProgress(progress: Int, animate: Boolean) {
        this.progress = progress.coerceIn(0, 100)
        if (animate) {
            // Starting from the drawn value rather than the old target makes a call during a
            // running animation continue from the arc on screen.
            ValueAnimator.ofFloat(shownProgress, this.progress.toFloat()).apply {
                addUpdateListener {
                    shownProgress = it.animatedValue as Float
                    invalidate()
                }
            }.start()
        } else {
            shownProgress = this.progress.toFloat()
            invalidate()
        }
    }

    fun setProgressStyle(style: ProgressStyle) {
        this.style = style
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        // The stroke is centred on the oval, so insetting by half its width keeps it inside the
        // padded area.
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        paint.color = style.trackColor
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = style.progressColor
        // Starts at the top (-90 degrees) and sweeps clockwise; 25 percent gives a 90 degree
        // sweep.
        canvas.drawArc(oval, -90f, 360f * shownProgress / 100f, false, paint)
    }
}
