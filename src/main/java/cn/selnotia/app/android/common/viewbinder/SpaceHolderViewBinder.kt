/*
 * Renders a blank, full-width spacer row in a multitype list, with its height taken from its
 * model.
 */
package cn.selnotia.app.android.common.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

/**
 * An empty row of a given height.
 */
class SpaceHolderViewBinder : ItemViewBinder<SpaceHolderViewBinder.SpaceHolderModel, SpaceHolderViewBinder.Holder>() {

    class SpaceHolderModel {
        var height: Int = 0
            private set

        /**
         * Returns the model itself so creation and height can be chained in one expression. The
         * height is in pixels, as layout params take it.
         */
        fun setHeight(height: Int): SpaceHolderModel {
            this.height = height
            return this
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(View(parent.context).apply {
            /**
             * The height starts at 0 and is set only on bind, so a recycled holder takes each new
             * item's height.
             */
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        })

    override fun onBindViewHolder(holder: Holder, item: SpaceHolderModel) {
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply { height = item.height }
    }
}
