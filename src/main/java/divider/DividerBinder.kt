/*
 * Creates each row as a bare full-width View with zero height and sets its height at bind time,
 * because the height comes from the item.
 */
package divider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder
import util.DensityUtils

/**
 * Shows a DividerItem as a plain band of its colour and height.
 */
class DividerBinder : ItemViewBinder<DividerItem, DividerBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = View(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DividerItem) {
        holder.itemView.setBackgroundColor(item.color)
        // DensityUtils.dp2px converts heightDp to pixels on every bind, so reused views take the
        // new item's height.
        holder.itemView.layoutParams.height = DensityUtils.dp2px(item.heightDp.toFloat())
        // Reassigning the same params object makes the view request a new layout, so the changed
        // height takes effect.
        holder.itemView.layoutParams = holder.itemView.layoutParams
    }
}
