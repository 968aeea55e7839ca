package app.common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A one-pixel divider under each row of a list, inset by [inset] pixels on both sides; a
 * [DividerFilter] may leave rows without one.
 */
class ListDividerDecoration(private val inset: Int) : RecyclerView.ItemDecoration() {

    interface DividerFilter {
        /** True leaves the row at position (of count rows) without a divider. */
        fun shouldSkip(position: Int, count: Int): Boolean
    }

    private val paint = Paint().apply { color = Color.parseColor("#FFEEEEEE") }
    private var filter: DividerFilter? = null

    fun setFilter(filter: DividerFilter?) {
        this.filter = filter
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return filter?.shouldSkip(position, count) != true && position >= 0
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) 1 else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(child, parent)) {
                val top = child.bottom.toFloat()
                c.drawRect(parent.paddingLeft + inset.toFloat(), top,
                    (parent.width - parent.paddingRight - inset).toFloat(), top + 1, paint)
            }
        }
    }
}
