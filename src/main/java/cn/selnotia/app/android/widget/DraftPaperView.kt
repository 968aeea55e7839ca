package cn.selnotia.app.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.ColorUtils
import answer.theme.AnswerTheme
import app.common.AppUtils

/**
 * The answer screen's draft paper (草稿), laid over the question: one finger writes strokes on it,
 * two fingers drag it up, down, left and right.
 */
class DraftPaperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val strokes = ArrayList<Path>()
    private var stroke: Path? = null
    private var lastX = 0f
    private var lastY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = AppUtils.dp2px(2).toFloat()
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(ColorUtils.setAlphaComponent(AnswerTheme.bgMain, 0xE6))
        paint.color = AnswerTheme.textMain
        strokes.forEach { canvas.drawPath(it, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The focus of the fingers on the paper, which the drag has moved by (scrollX, scrollY).
        val count = event.pointerCount
        var x = 0f
        var y = 0f
        for (i in 0 until count) {
            x += event.getX(i) / count
            y += event.getY(i) / count
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                stroke = Path().apply { moveTo(x + scrollX, y + scrollY) }.also { strokes.add(it) }
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> stroke = null
            MotionEvent.ACTION_MOVE -> if (count > 1) {
                val dx = (lastX - x).toInt()
                val dy = (lastY - y).toInt()
                scrollBy(dx, dy)
                // What is left of a pixel moves with the next step.
                x = lastX - dx
                y = lastY - dy
            } else {
                stroke?.lineTo(x + scrollX, y + scrollY)
            }
        }
        if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) {
            // The fingers left on the paper keep the focus where they are.
            x = (x * count - event.getX(event.actionIndex)) / (count - 1)
            y = (y * count - event.getY(event.actionIndex)) / (count - 1)
        }
        lastX = x
        lastY = y
        invalidate()
        return true
    }
}
