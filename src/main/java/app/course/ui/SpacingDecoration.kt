/*
 * Adds horizontal insets to grid items narrower than the full span. Items in the left and right
 * columns get 20dp outer margins and 7.5dp inner margins each, which gives a 15dp gap between
 * columns. Full-width items get no offsets from this class.
 */
package app.course.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils

class SpacingDecoration(private val manager: GridLayoutManager) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Uses the manager's own lookup, so the insets always match how the layout actually places
        // each item.
        val span = manager.spanSizeLookup.getSpanSize(position)
        val totalSpan = manager.spanCount
        val index = manager.spanSizeLookup.getSpanIndex(position, totalSpan)
        if (span != totalSpan) {
            // Index 0 is the left column and 1 the right; with two columns no other index occurs.
            when (index) {
                0 -> {
                    outRect.left = AppUtils.dp2px(20f)
                    outRect.right = AppUtils.dp2px(7.5f)
                }
                1 -> {
                    outRect.left = AppUtils.dp2px(7.5f)
                    outRect.right = AppUtils.dp2px(20f)
                }
            }
        }
    }
}
