/*
 * Builds MagicIndicator tabs from a ViewPager adapter's page titles. bindViewPager reads the
 * titles and registers one DataSetObserver so adapter data changes rebuild the tabs. It also
 * listens for the adapter being replaced and links indicator scrolling to the pager on the first
 * call only. bindSingleTab shows one tab with no pager. TitleAdapter creates titles that turn bold
 * when selected and a fixed-size line indicator. Colors come from the theme or from fixed
 * resources.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.ViewPagerHelper
import cn.selnotia.app.android.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import answer.theme.AnswerTheme
import util.DensityUtils

class SelnotiaNavigator(context: Context) : CommonNavigator(context), ViewPager.OnAdapterChangeListener {
    /**
     * Set on the first bindViewPager, so ViewPagerHelper.bind runs once; later calls, even with
     * another pager, do not bind again.
     */
    private var pagerAttached: Boolean = false
    /**
     * Created once and reused. It keeps rebuilding from the pager captured when it was first
     * created.
     */
    private var dataSetObserver: DataSetObserver? = null
    /**
     * Read only when a TitleAdapter is built, so a change shows on the next rebuild.
     */
    var horizontalPaddingDp = 12f
    /**
     * Remembered so observer-triggered rebuilds keep the theme choice of the last bindViewPager.
     */
    private var boundUseTheme: Boolean = false

    init {
        // Adjust mode makes the titles share the available width instead of scrolling.
        setAdjustMode(true)
    }

    class TitleAdapter(private val items: List<CharSequence>, private val pager: ViewPager?, private var useTheme: Boolean = false, private var horizontalPaddingDp: Float = 12f) :
        CommonNavigatorAdapter() {

        override fun getCount(): Int = items.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            // The same horizontal padding is converted to pixels and applied to both sides;
            // vertical padding is kept.
            val padding = DensityUtils.dp2px(horizontalPaddingDp)
            return SelnotiaPagerTitleView(context).apply {
                setPadding(padding, paddingTop, padding, paddingBottom)
                normalColor = if (useTheme) AnswerTheme.textTabNormal
                else ContextCompat.getColor(context, R.color.selnotia__gray)
                selectedColor = if (useTheme) AnswerTheme.textTabSelected
                else ContextCompat.getColor(context, R.color.selnotia__main_black)
                textSize = 16f
                text = items[index]
                // In single-tab mode the pager is null, so a click does nothing.
                setOnClickListener { pager?.setCurrentItem(index) }
            }
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return LinePagerIndicator(context).apply {
                // MODE_EXACTLY draws the line at the fixed lineWidth rather than the title width.
                mode = LinePagerIndicator.MODE_EXACTLY
                lineHeight = DensityUtils.dp2px(3f).toFloat()
                lineWidth = DensityUtils.dp2px(20f).toFloat()
                roundRadius = DensityUtils.dp2px(2f).toFloat()
                // These fixed components give the indicator color when the theme is off.
                val red = 33
                val green = 33
                val blue = 33
                setColors(if (useTheme) AnswerTheme.indicator else Color.rgb(red, green, blue))
            }
        }
    }

    override fun onAdapterChanged(viewpager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
        // Rebuilds with the default useTheme of false, so replacing the adapter drops themed
        // colors until bindViewPager is called again.
        bindPagerAdapter(viewpager)
    }

    /**
     * Only sets an adapter and navigator; no observer or pager listener is registered here.
     */
    fun bindSingleTab(indicator: MagicIndicator, tab: CharSequence, useTheme: Boolean = false) {
        adapter = TitleAdapter(listOf(tab), null, useTheme, horizontalPaddingDp)
        indicator.setNavigator(this)
    }

    fun bindViewPager(indicator: MagicIndicator, pager: ViewPager, useTheme: Boolean = false) {
        boundUseTheme = useTheme
        bindPagerAdapter(pager, useTheme)
        indicator.navigator = this

        if (!pagerAttached) {
            pagerAttached = true
            ViewPagerHelper.bind(indicator, pager)
        }
    }

    /**
     * For example, an adapter of three pages with titles "A", null and "C" yields tabs "A", "" and
     * "C". With no adapter, the tab list is empty.
     */
    private fun bindPagerAdapter(pager: ViewPager, useTheme: Boolean = false) {
        val tabs = arrayListOf<CharSequence>()
        pager.adapter?.let { adapter ->
            repeat(adapter.count) {
                tabs.add(adapter.getPageTitle(it) ?: "")
            }
            if (dataSetObserver == null) {
                dataSetObserver = object : DataSetObserver() {
                    override fun onChanged() {
                        bindPagerAdapter(pager, boundUseTheme)
                    }
                }
            }
            dataSetObserver?.let {
                // unregister first so the same observer is never registered twice
                runCatching {
                    // On an adapter that never saw this observer, unregister throws, and
                    // runCatching swallows it so registration still happens.
                    adapter.unregisterDataSetObserver(it)
                }
                adapter.registerDataSetObserver(it)
            }
        }
        // Removing before adding keeps this navigator registered once however many times this
        // runs.
        pager.removeOnAdapterChangeListener(this)
        pager.addOnAdapterChangeListener(this)
        // Each rebuild replaces the previous TitleAdapter with one built from the fresh title
        // list.
        this.adapter = TitleAdapter(tabs, pager, useTheme, horizontalPaddingDp)
    }


}
