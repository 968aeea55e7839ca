/*
 * Extends the color-transition title so the selected tab is bold and the others normal.
 * forceLayout after each typeface change marks the view for re-measuring, since bold text can be
 * wider.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.graphics.Typeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class SelnotiaPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {
    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        setTypeface(null, Typeface.NORMAL)
        forceLayout()
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        setTypeface(null, Typeface.BOLD)
        forceLayout()
    }
}
