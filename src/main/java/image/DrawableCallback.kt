package image

import android.graphics.drawable.Drawable

/**
 * Hears the drawable a decoder made.
 */
interface DrawableCallback {
    fun onDrawableReady(drawable: Drawable)
}
