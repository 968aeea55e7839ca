@file:JvmName("ViewBitmap")

package app.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws the view into a new bitmap. A view that is not laid out yet (or a given [width] other than
 * its own) is first measured at that width (the screen width when none is known) with its height
 * unbounded. Returns null when the view ends up with no area.
 */
fun View.toBitmap(width: Int = 0, config: Bitmap.Config = Bitmap.Config.ARGB_8888): Bitmap? {
    val targetWidth = when {
        width > 0 -> width
        this.width > 0 -> this.width
        else -> resources.displayMetrics.widthPixels
    }
    if (!isLaidOut || this.width != targetWidth) {
        measure(
            View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
    }
    if (this.width <= 0 || this.height <= 0) {
        return null
    }
    val bitmap = Bitmap.createBitmap(this.width, this.height, config)
    draw(Canvas(bitmap))
    return bitmap
}
