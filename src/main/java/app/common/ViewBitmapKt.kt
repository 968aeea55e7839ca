package app.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws the view into a new bitmap. A view that was never laid out is first measured at its
 * wanted size ([width] pixels wide when given) and laid out there. Null when it has no size.
 */
fun View.toBitmap(width: Int = 0, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? {
    if (this.width <= 0 || height <= 0) {
        val widthSpec = if (width > 0) {
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }
    if (this.width <= 0 || height <= 0) {
        return null
    }
    val bitmap = Bitmap.createBitmap(this.width, height, config)
    draw(Canvas(bitmap))
    return bitmap
}
