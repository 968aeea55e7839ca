/*
 * Builds the tab view in code. A vertical column of a 24dp icon over an 11sp title fills the
 * frame, and an 8dp red oval sits on top of it. setData stores both icon resources and applies the
 * unselected look. The indicator then calls onSelected and onDeselected to swap the icon and the
 * title colour.
 */
package cn.selnotia.app.android.main

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A bottom tab of the main screen: an icon over its title, with a red badge dot; the icon and the
 * title colour follow the selection.
 */
class MainPagerTitleView(context: Context) : FrameLayout(context), IPagerTitleView {
    private val icon = ImageView(context)
    private val title = TextView(context)
    private val badge = View(context)
    /**
     * Drawable resource ids, which stay 0 until setData supplies them.
     */
    private var unselectedIcon = 0
    private var selectedIcon = 0

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER
        // Converts dp to pixels: at density 3.0, 24dp gives 72px for the icon, and the 8dp below
        // gives 24px for the dot.
        val size = (24 * resources.displayMetrics.density).toInt()
        column.addView(icon, LinearLayout.LayoutParams(size, size))
        title.textSize = 11f
        column.addView(title)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val dot = (8 * resources.displayMetrics.density).toInt()
        badge.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        badge.visibility = GONE
        // The dot is centred horizontally, then pushed right by half the icon width and down by
        // half the dot; at density 3.0 that is 36px right and 12px down.
        addView(badge, LayoutParams(dot, dot, Gravity.CENTER_HORIZONTAL or Gravity.TOP).apply {
            leftMargin = size / 2
            topMargin = dot / 2
        })
    }

    fun setData(text: CharSequence?, unselectedIcon: Int, selectedIcon: Int) {
        title.text = text
        this.unselectedIcon = unselectedIcon
        this.selectedIcon = selectedIcon
        // Gives a freshly set tab its unselected icon and colour straight away.
        onDeselected(0, 0)
    }

    fun setBadgeVisible(visible: Boolean) {
        badge.visibility = if (visible) VISIBLE else GONE
    }

    override fun onSelected(index: Int, totalCount: Int) {
        icon.setImageResource(selectedIcon)
        title.setTextColor(Color.parseColor("#FF2E7DF6"))
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        icon.setImageResource(unselectedIcon)
        title.setTextColor(Color.parseColor("#FF8A8F99"))
    }
}
