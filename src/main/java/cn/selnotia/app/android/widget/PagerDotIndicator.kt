/*
 * Builds one oval dot view per adapter page when a pager is attached, and repaints every dot each
 * time the page-change listener reports a selected page. The dots are made only in setViewPager,
 * so they match the adapter's page count at that moment.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * One dot per page of a [ViewPager]; the current page's dot is highlighted.
 */
class PagerDotIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var pager: ViewPager? = null

    private val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        // Detaching from the previous pager first stops it from repainting these dots.
        pager?.removeOnPageChangeListener(listener)
        pager = viewPager
        viewPager.addOnPageChangeListener(listener)
        removeAllViews()
        // A pager without an adapter gives no dots.
        val count = viewPager.adapter?.count ?: 0
        // 6 dp square dots with 3 dp margins on each side, so their centres sit 12 dp apart.
        val size = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = View(context)
            val params = LayoutParams(size, size)
            params.leftMargin = size / 2
            params.rightMargin = size / 2
            addView(dot, params)
        }
        // Paints the starting state, since onPageSelected only fires on a later change of page.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.parseColor("#1A7CFF") else Color.parseColor("#D0D4DA"))
            }
        }
    }
}
