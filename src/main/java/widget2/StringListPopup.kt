/*
 * Shows a list of strings in a PopupWindow, 160dp wide and wrapping its height by default, whose
 * content is a StringListPopupView filled with items.
 */
package widget2

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import cn.selnotia.app.android.widget.StringListPopupView
import util.DensityUtils

class StringListPopup(
    val context: Context,
    width: Int = DensityUtils.dp2px(160f),
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val items: List<StringListPopupView.PopupItem> = mutableListOf(),
    itemClickListener: StringListPopupView.OnItemClickListener? = null,
    dismissListener: PopupWindow.OnDismissListener? = null
): PopupWindow(width, height) {

    init {
        val stringListView = StringListPopupView(context)
        stringListView.onItemClickListener = object: StringListPopupView.OnItemClickListener {
            override fun onItemClick(view: View, item: StringListPopupView.PopupItem) {
                // Closes the popup before forwarding the click, so callers need not dismiss it
                // themselves.
                dismiss()
                itemClickListener?.onItemClick(view, item)
            }
        }
        setOnDismissListener(dismissListener)
        contentView = stringListView
        // A transparent background together with focus and outside touch lets a tap outside close
        // the popup, which then calls dismissListener.
        setBackgroundDrawable(ColorDrawable(0))
        isFocusable = true
        isOutsideTouchable = true
        stringListView.setData(items)
    }

}
