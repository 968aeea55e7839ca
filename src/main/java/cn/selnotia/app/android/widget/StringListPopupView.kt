/*
 * A vertical popup list of text rows split by inset dividers, one row per PopupItem, with one
 * selection at a time. setData rebuilds all rows and selects the first. A row click updates the
 * selection, then notifies onItemClickListener.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.selnotia.app.android.R
import util.CollectionUtils
import util.DensityUtils

class StringListPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onItemClickListener: OnItemClickListener? = null

    init {
        setBackgroundResource(R.drawable.selnotia__bg_white_shadow_black_rounded_6dp)
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = context.getDrawable(R.drawable.selnotia__horizontal_line_divider)
        dividerPadding = DensityUtils.dp2px(20f)
    }

    fun setData(itemList: List<PopupItem>) {
        // Clearing first means repeated calls replace the rows instead of appending to them.
        removeAllViews()
        itemList.forEach {
            val itemView = LayoutInflater.from(context).inflate(R.layout.selnotia__string_list_popup_view, this, false) as TextView
            itemView.tag = it
            itemView.text = it.name
            itemView.setOnClickListener(ItemClickListener(it, itemView, this))

            addView(itemView)
        }
        if (CollectionUtils.isNotEmpty(itemList)) {
            // With an empty list no row is selected.
            updateSelection(itemList[0])
        }
    }

    private fun updateSelection(item: PopupItem) {
        for(i in 0 until childCount) {
            val childAt = getChildAt(i)
            // Each row's tag holds its PopupItem. PopupItem is a plain class, so == compares
            // references: two rows sharing one instance would both be selected.
            childAt.isSelected = childAt.tag == item
        }
    }

    class PopupItem(val itemId: Int =0, val name: CharSequence = "", val key: String ="")

    /**
     * Passes the row view stored at creation to the listener, along with the clicked item.
     */
    internal class ItemClickListener(private val item: PopupItem, private val view: View, private val belongManager: StringListPopupView) : View.OnClickListener {
        override fun onClick(v: View) {
            belongManager.updateSelection(item)
            // Selection changes before the listener runs, so the listener already sees the new
            // selected state.
            belongManager.onItemClickListener?.onItemClick(view, item)
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: PopupItem)
    }
}
