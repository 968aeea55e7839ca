/*
 * Divider filter that returns true for the first position, the last position and any negative
 * position; with count 5, positions 0 and 4 return true.
 */
package cn.selnotia.app.android.vip

import app.common.ListDividerDecoration

object BoundaryFilter : ListDividerDecoration.DividerFilter {
    override fun shouldSkip(position: Int, count: Int): Boolean {
        return position == 0 || position < 0 || position == count - 1
    }
}
