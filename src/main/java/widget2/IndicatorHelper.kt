/*
 * Keeps a row of banner page indicators inside the given container in step with the banner.
 * setCount rebuilds one inflated view per page and highlights the first. selectIndex must then be
 * called with the same count as the banner moves, and it resizes and fades every child in the
 * container.
 */
package widget2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import cn.selnotia.app.android.R
import util.DensityUtils

/**
 * 横幅组件的 indicator 容器
 */
class IndicatorHelper(indicatorContainer: ViewGroup) {

    private val container: ViewGroup = indicatorContainer
    private val context: Context = indicatorContainer.context

    /**
     * 设置 indicator 数量
     */
    fun setCount(count: Int) {
        container.removeAllViews()
        // With zero or one page the container is left empty, so a single banner shows no
        // indicator.
        if (count > 1) {
            val inflater = LayoutInflater.from(context)
            for (i in 0 until count) {
                val indicatorView = inflater.inflate(R.layout.selnotia__banner_indicator, container, false)
                container.addView(indicatorView, i)
            }
            selectIndex(0, count)
        }
    }

    /**
     * 选中指定index的indicator
     */
    fun selectIndex(index: Int, count: Int) {
        // Wraps the index, so a looping banner can pass its raw position: index 5 with count 3
        // selects the third indicator.
        val i = index % count
        for (j in 0 until container.childCount) {
            // Each inflated indicator layout must have an ImageView as its root, or this cast
            // fails.
            val view = container.getChildAt(j) as ImageView
            if (j == i) {
                setIndicatorWidth(view, DensityUtils.dp2px(12f))
                view.alpha = 1f
            } else {
                setIndicatorWidth(view, DensityUtils.dp2px(8f))
                view.alpha = 0.5f
            }
        }
    }

    private fun setIndicatorWidth(view: ImageView, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        // Assigning the params back is what makes the view take the new width.
        view.layoutParams = layoutParams
    }
}
