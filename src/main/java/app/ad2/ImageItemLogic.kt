/*
 * Runs one image item's view from init until release. A released flag keeps a late bitmap or a
 * countdown tick from touching the view after release. The countdown's timeout and the skip button
 * report the close to AdExposureRegistry by the display's inner id. The close button and dialog
 * clicks close through the item's handler.
 */
package app.ad2

import ad.click.AdClickHandlerFactory
import advert.AdManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.advert.event.AdExposureRegistry
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.priv.item.startup.AdOptionsStartupImpl

/**
 * Binds an image item into its view: the image (loaded off the main thread), the ad label, the
 * close button of dialog and floating ads, the startup ad's bottom image and skip countdown, and
 * the click, which is counted and handed to the item's click handler. In calc mode (measuring
 * before display) only the image's size is applied.
 */
class ImageItemLogic(private val param: DisplayParam) : AdViewLogic {
    /**
     * Countdown ticks are posted here, so release can remove them.
     */
    private val main = Handler(Looper.getMainLooper())
    private var released = false
    private var countdown: Runnable? = null

    override fun init() {
        val view = param.view
        val ad = param.ad ?: return
        val item = param.adItem ?: return
        val options = param.adOptions
        val image = view.findViewById<ImageView>(R.id.adsdk__image)
        // The first image without avatars is used, else the content's first image; with neither,
        // no image is loaded.
        val first = item.adItemLogicModel.allImagesNoAvatar.firstOrNull() ?: item.content?.images?.firstOrNull()
        // When the size is known, a non-startup image keeps its aspect ratio.
        if (image != null && first != null && first.width > 0 && first.height > 0
                && options.style != AdOptions.Style.STARTUP) {
            image.adjustViewBounds = true
        }
        // Calc mode only measures the view, so nothing is loaded or bound after the size setup.
        if (param.isCalcModeOn()) {
            return
        }
        val handler = AdItemHandler(ad, item, options)
        val url = first?.image
        if (image != null && url != null) {
            // The bitmap is loaded off the main thread and set on the main thread, and only if a
            // bitmap came back and release has not run in between.
            AdManager.taskManager.submitAction {
                val bitmap = AdManager.imageLoader.loadBitmap(url)
                AdManager.tool.postOnMain {
                    if (!released && bitmap != null) {
                        image.setImageBitmap(bitmap)
                    }
                }
            }
        }
        // An item without a label gets empty text.
        view.findViewById<TextView>(R.id.adsdk__label)?.text = item.content?.label ?: ""
        (image ?: view).setOnClickListener {
            handler.fireClickStatistic()
            AdClickHandlerFactory.instance.getHandler(item.type)?.handleClick(ad, item, options)
            // A dialog ad closes after its click is counted and handled.
            if (options.style == AdOptions.Style.DIALOG) {
                handler.closeAd(true, false)
            }
        }
        view.findViewById<View>(R.id.adsdk__close)?.setOnClickListener { handler.closeAd(false, true) }
        if (options is AdOptionsStartupImpl) {
            val bottom = view.findViewById<ImageView>(R.id.adsdk__bottom)
            if (bottom != null) {
                // The bottom image shows only when it is enabled and has a resource id; otherwise
                // it is taken out of the layout.
                if (options.isEnableStartUpBottom && options.defaultBottomImageId != 0) {
                    bottom.setImageResource(options.defaultBottomImageId)
                } else {
                    bottom.visibility = View.GONE
                }
            }
            startCountdown(view.findViewById(R.id.adsdk__skip), options)
        }
    }

    private fun startCountdown(skip: TextView?, options: AdOptions) {
        // For example, with no duration set the countdown uses 3000 ms, and 2500 ms rounds up to 3
        // s, so the skip text shows 3, 2 and 1 before the timeout close.
        val duration = if (options.pageShowDurationMs > 0) options.pageShowDurationMs else DEFAULT_SHOW_MS
        var left = ((duration + 999) / 1000).toInt()
        // Skip closes at once, with a close type that differs from the timeout's.
        skip?.setOnClickListener { close(CloseType.INVOKE_DESTROY) }
        val tick = object : Runnable {
            override fun run() {
                if (released) {
                    return
                }
                if (left <= 0) {
                    close(CloseType.TIME_OUT)
                    return
                }
                skip?.text = skip?.context?.getString(R.string.adsdk__skip, left)
                left--
                main.postDelayed(this, 1000)
            }
        }
        // The first tick runs at once, so the skip text is set before a second has passed.
        countdown = tick
        tick.run()
    }

    /**
     * Nothing is reported once the logic is released.
     */
    private fun close(closeType: CloseType) {
        if (!released) {
            AdExposureRegistry.closeById(param.getInnerId(), closeType)
        }
    }

    /**
     * Both the root's and the image's click listeners are dropped, because either one may hold the
     * click.
     */
    override fun release() {
        released = true
        countdown?.let { main.removeCallbacks(it) }
        countdown = null
        param.view.setOnClickListener(null)
        param.view.findViewById<View>(R.id.adsdk__image)?.setOnClickListener(null)
    }

    companion object {
        const val DEFAULT_SHOW_MS = 3000L
    }
}
