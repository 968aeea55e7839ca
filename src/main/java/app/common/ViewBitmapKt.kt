package app.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws the view into a new bitmap. A view that was never laid out is first measured at its
 * wanted size and laid out there. Null when it has no size.
 */
fun View.toBitmap(config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? {
    if (width <= 0 || height <= 0) {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(unspecified, unspecified)
        layout(0, 0, measuredWidth, measuredHeight)
    }
    if (width <= 0 || height <= 0) {
        return null
    }
    val bitmap = Bitmap.createBitmap(width, height, config)
    draw(Canvas(bitmap))
    return bitmap
}
