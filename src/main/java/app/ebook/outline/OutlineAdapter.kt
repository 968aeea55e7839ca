/*
 * Supplies rows for an e-book outline list, where each item pairs a nesting level with a Link.
 * Rows are recycled through a ViewHolder kept in the view's tag. Level 0 entries get one color
 * selector and a visible flag icon. Deeper entries get another selector and a flag that is hidden
 * but still takes up space. A row is marked selected when its link href equals the current
 * location's href with any '#' fragment removed, so the selector highlights the chapter being
 * read.
 */
package app.ebook.outline

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import cn.selnotia.app.android.R
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator

/**
 * currentLocation is re-read on each getView call, so rows bound after it changes reflect the new
 * position.
 */
class OutlineAdapter(
    var context: Context,
    var items: List<Pair<Int, Link>>,
    val maxLevel: Int = 0,
    var currentLocation: Locator?,
) : BaseAdapter() {
    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Pair<Int, Link> {
        return items[position]
    }

    /**
     * The position doubles as the id, so ids are not stable if the item list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view: View
        // A fresh row is inflated without a parent and its holder cached in the tag; recycled rows
        // skip the lookups.
        if (null == convertView) {
            view = LayoutInflater.from(context).inflate(R.layout.selnotia__epub_outline_item, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        viewHolder.titleView?.text = item.second.title
        if (item.first == 0) {
            viewHolder.titleView?.setTextColor(
                ResourcesCompat.getColorStateList(
                    context.resources,
                    R.color.selnotia__main_black_blue_selector,
                    null
                )
            )
            viewHolder.flagView?.isInvisible = false
        } else {
            viewHolder.titleView?.setTextColor(
                ResourcesCompat.getColorStateList(
                    context.resources,
                    R.color.selnotia__main_night_blue_selector,
                    null
                )
            )
            viewHolder.flagView?.isInvisible = true
        }
        // Example: "ch2.xhtml#sec3" becomes "ch2.xhtml"; with no location, href stays null and no
        // row matches.
        var href: CharSequence? = currentLocation?.href
        if (href != null) {
            val index = href.indexOf('#')
            if (index >= 0) {
                href = href.subSequence(0, index)
            }
        }
        viewHolder.titleView?.setSelected(item.second.href == href)
        return view
    }

    /**
     * findViewById can return null if the layout lacks an id, hence the nullable fields and safe
     * calls in getView.
     */
    inner class ViewHolder(row: View) {
        var titleView: TextView? = null
        var flagView: ImageView? = null

        init {
            titleView = row.findViewById(R.id.tv_name)
            flagView = row.findViewById(R.id.iv_flag)
        }
    }
}
