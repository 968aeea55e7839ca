/*
 * Builds the tips row's TextView in code, with no layout file, and puts a TipsItem's text in it.
 * Each created view is its own holder's itemView, so binding only changes the text.
 */
package viewbinder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.selnotia.app.android.common.viewbinder.TipsItem
import me.drakeet.multitype.ItemViewBinder
import util.DensityUtils

/**
 * A centred grey line of tips text.
 */
class TipsItemViewBinder : ItemViewBinder<TipsItem, TipsItemViewBinder.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            textSize = 12f
            // The ARGB literal does not fit an Int, so it is written as a Long and narrowed; the
            // top byte keeps the grey fully opaque.
            setTextColor(0xFF999999.toInt())
            val padding = DensityUtils.dp2px(16f)
            setPadding(padding, padding, padding, padding)
        }
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, item: TipsItem) {
        holder.textView.text = item.text
    }
}
