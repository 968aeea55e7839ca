/*
 * Draws a short tip string in its own paint at the bottom of the text it replaces, without taking
 * any horizontal room. The constructor sets up the paint, measures the tip and clamps the allowed
 * width. draw then right-aligns the tip to the end of the replaced text, and getSize adds vertical
 * space below the line.
 */
package widget2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import util.DensityUtils
import util.PackageUtils

class TipsSpan(
        private val tips: String,
        color: Int = ResourcesCompat.getColor(ArchApp.getApp().resources, R.color.selnotia__red, null),
        fontSize: Float = 9f,
        private var width: Int = -1
) : ReplacementSpan() {

    private val paint = Paint()
    private var textWidth: Float

    init {
        paint.textSize = DensityUtils.dp2px(fontSize).toFloat()
        paint.color = color
        paint.style = Paint.Style.FILL
        textWidth = paint.measureText(tips, 0, tips.length)
        val windowManager = CallalinConfig.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenWidth = PackageUtils.getScreenWidth(windowManager)
        // 保护处理
        width =
                if (width < 0 || screenWidth < width) {
                    screenWidth - DensityUtils.dp2px(40f)
                } else {
                    width
                }
    }


    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val base = paint.measureText(text.subSequence(start, end).toString())
        // Right-aligns the tip with the end of the replaced text, then keeps it inside 0..width.
        // With x 100, base 50 and textWidth 80 it starts at 70; with x 10 and base 20 it would
        // start at -50 and is moved to 0.
        var startPoint = x + base - textWidth
        if (startPoint < 0) {
            startPoint = 0f
        } else if (startPoint + textWidth > width) {
            startPoint = width - textWidth
        }
        canvas.drawText(tips, startPoint, bottom.toFloat() - DensityUtils.dp2px(1f), this.paint)
    }

    /**
     * Returning 0 means the replaced text takes no width. Growing fm.bottom by the tip's text size
     * reserves room below the line for the tip.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            fm.bottom += this.paint.textSize.toInt()
        }
        return 0
    }
}
