package strategy

import app.ad2.AdViewLogic
import app.ad2.ImageItemLogic
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.advert_sdk.R

/**
 * Picks the layout of an item by the options' style: full screen with a bottom image for the
 * startup (splash) style, an image with a close button for dialog and floating styles, a plain
 * image otherwise. Every layout is bound by ImageItemLogic.
 */
object AdStrategyFactory {
    @JvmStatic
    fun create(ad: Ad, item: AdItem, options: AdOptions, dynamic: Boolean): AdStrategy {
        val layout = when (options.style) {
            AdOptions.Style.STARTUP -> R.layout.adsdk__ad_item_startup
            AdOptions.Style.DIALOG -> R.layout.adsdk__ad_item_dialog
            AdOptions.Style.FLOAT_IMAGE -> R.layout.adsdk__ad_item_float
            else -> R.layout.adsdk__ad_item_image
        }
        return LayoutStrategy(layout)
    }

    private class LayoutStrategy(private val layout: Int) : AdStrategy {
        override fun layoutId(): Int = layout

        override fun adViewClass(): Class<out AdViewLogic> = ImageItemLogic::class.java
    }
}
