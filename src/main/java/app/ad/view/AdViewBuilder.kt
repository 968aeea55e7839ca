/*
 * Inflates and measures one view per ad item before the ad is shown, and returns them as an
 * AssembledResult. build picks a layout for each item through AdStrategyFactory and inflates it
 * with AdLayoutInflater. Each inflate callback records an AdViewItem, measures the view and counts
 * down a latch sized to the item count, and build waits on that latch. measureAdView runs the
 * item's AdViewLogicFactory logic against the view, measures it, and stores the size in the ad's
 * shared logic model. An ad with no items, or one using a dynamic layout, yields null.
 */
package app.ad.view

import advert.AdManager
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import app.ad2.AdViewLogicFactory
import app.ad2.DisplayParam
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import inflate.AdLayoutInflater
import strategy.AdStrategyFactory
import trace.AdTrace
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdViewBuilder(
        private val ad: Ad,
        private val adOptions: AdOptions,
) : Assembler {

    override fun build(): AssembledResult? {
        val size = ad.list.size
        if (size == 0) {
            return null
        }
        if (adOptions.style.isDynamicLayout) {
            // 动态布局，不预先处理，返回空即可
            return null
        }

        // Filled from the inflate callbacks, so items appear in the order the callbacks run.
        val assembledResults: MutableList<AdViewItem> = ArrayList()
        val startTime = System.currentTimeMillis()
        // One count per item; await below returns only after every item's callback has counted
        // down.
        val `is` = CountDownLatch(size)
        val inflater = AdLayoutInflater(AdManager.context)
        for (item in ad.list) {
            val strategy = AdStrategyFactory.create(ad, item, adOptions, false)
            inflater.inflate(strategy.layoutId(), null, object : AdLayoutInflater.OnInflatedListener {
                override fun onInflateFinished(view: View, resource: Int, root: ViewGroup?) {
                    val adId = item.getAdvertId()
                    assembledResults.add(AdViewItem(strategy, view, adId))
                    // Counted down after measuring, so await returns only once this item's
                    // measurement has finished.
                    measureAdView(view, adOptions, item)
                    // measureAdView catches every Throwable, so countDown is still reached when
                    // measuring fails.
                    `is`.countDown()
                }
            })
        }
        try {
            `is`.await()
        } catch (t: Throwable) {
            // An interrupted wait is printed, the interrupt status is restored and no result is
            // returned.
            t.printStackTrace()
            if (t is InterruptedException) {
                Thread.currentThread().interrupt()
            }
            return null
        }
        val duration = System.currentTimeMillis() - startTime
        AdTrace().info().message("inflate total duration:" + duration).adId(adOptions.adId).log()
        return AssembledResult(assembledResults)
    }

    private fun measureAdView(child: View, adOptions: AdOptions, item: AdItem) {
        try {
            var paramsViewMatch = false
            val lp = child.layoutParams
            // A width of -1 is MATCH_PARENT; any other width, including WRAP_CONTENT, sets the
            // flag, so the view is measured with width 0 in UNSPECIFIED mode instead of AT_MOST
            // the screen width.
            if (lp != null && lp.width != -1) {
                paramsViewMatch = true
            }
            val ctx = AdManager.context
            var uiWidth = ctx.resources.displayMetrics.widthPixels
            if (paramsViewMatch) {
                uiWidth = 0
            }
            var widthSpec = View.MeasureSpec.makeMeasureSpec(
                    uiWidth,
                    if (paramsViewMatch) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.AT_MOST
            )
            val heightSpec: Int
            if (adOptions.aspectRatio > 0) {
                // Adding the mode constant to a size builds the same spec as makeMeasureSpec for
                // sizes in range; for example, width 1080 and aspectRatio 2.0 give an exact 540
                // height and an exact 1080 width.
                heightSpec = (uiWidth / adOptions.aspectRatio).toInt() + View.MeasureSpec.EXACTLY
                widthSpec = uiWidth + View.MeasureSpec.EXACTLY
            } else {
                // A spec of 0 is UNSPECIFIED with size 0, which leaves the height up to the view.
                heightSpec = 0
            }
            // This is the same strategy call as in build, made again here to get the view class
            // for this item.
            val assemblyStrategy = AdStrategyFactory.create(ad, item, adOptions, false)
            val adClass = assemblyStrategy.adViewClass()
            val inflater = AdViewLogicFactory.create(
                    adClass, DisplayParam(
                    ad.getAdLogicModel().adViewInnerId, child, ad, item, adOptions, true, widthSpec, heightSpec)
            )
            inflater.init()
            // 初始化后重新测量 AdView，并记录测量后的宽高
            child.measure(widthSpec, heightSpec)
            inflater.release()
            // Every item writes to the same logic model, so after build the stored size comes from
            // whichever item was measured last.
            ad.getAdLogicModel().adViewWidth = child.measuredWidth
            ad.getAdLogicModel().adViewHeight = child.measuredHeight
        } catch (t: Throwable) {
            AdTrace()
                    .adItem(item)
                    .error()
                    .throwable(t)
                    .log()
        }
    }

}
