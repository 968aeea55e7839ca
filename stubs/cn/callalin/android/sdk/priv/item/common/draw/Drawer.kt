// Stand-in for the maker's ad SDK corner drawer (cn.callalin advert_sdk Drawer): rounds a view's corners after
// its content is drawn, with the tree's mask drawers (app.mask) for the chosen draw type.
package cn.callalin.android.sdk.priv.item.common.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import app.mask.CircleMaskDrawer
import app.mask.MaskDrawer
import app.mask.RoundCornerMaskDrawer

class Drawer(private val view: View, drawType: DrawType) {
    enum class DrawType { Circle, RoundCorner }

    private val mask: MaskDrawer = Paint(Paint.ANTI_ALIAS_FLAG).let { paint ->
        when (drawType) {
            DrawType.Circle -> CircleMaskDrawer(Path(), paint, view)
            DrawType.RoundCorner -> RoundCornerMaskDrawer(Path(), paint, view)
        }
    }

    private var cornerRadius = 0

    /** The corner radius in pixels; 0 leaves the corners square. */
    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
    }

    fun draw(canvas: Canvas) {
        if (cornerRadius <= 0 || view.width <= 0 || view.height <= 0) {
            return
        }
        // The mask drawers take the corner's box (twice the radius).
        mask.updateSize(view.width.toFloat(), view.height.toFloat(), cornerRadius * 2f)
        mask.draw(canvas)
    }
}
