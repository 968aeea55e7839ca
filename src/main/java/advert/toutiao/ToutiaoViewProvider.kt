/*
 * Builds the visible view for the dialog ad from data that ToutiaoDialogHandler cached earlier. It
 * needs the request's ad, its options, a first handler and a TTNativeAdWrapper under
 * "toutiaoDialogData". It inflates the dialog layout into the origin view and sizes the container
 * to the ad view's measured size before adding it. It then wires the close button to destroy the
 * wrapper and close the ad. If any needed piece is missing, the method returns REMOVE instead of
 * HANDLED.
 */
package advert.toutiao

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import app.ad2.AdRequest
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.AdItemView
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cache.DataCache
import dalvimex.AbstractAdReforger
import dalvimex.ReforgeResult
import app.ttad.TTNativeAdWrapper

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ToutiaoViewProvider : AbstractAdReforger<ToutiaoConfig>() {
    @SuppressLint("ClickableViewAccessibility")
    override fun doReforge(originView: AdItemView, request: AdRequest, adItem: AdItem, config: ToutiaoConfig): ReforgeResult {
        // This REMOVE result is returned by every early exit below.
        val result = ReforgeResult(originView, ReforgeType.REMOVE)

        val ad = request.buildModel?.ad ?: return result
        val options = request.options ?: return result
        val handler = AdItemHandler.createHandlers(ad, options).takeIf { it.isNotEmpty() }?.get(0) ?: return result
        // The origin view is cleared and inflated before the cached wrapper is checked. So a
        // missing wrapper returns REMOVE after the view has already changed.
        originView.removeAllViews()

        val view =
                LayoutInflater.from(originView.context).inflate(R.layout.adsdk__ad_third_toutiao_dialog, originView)
        // The safe cast means a cached value of another type is treated the same as no value.
        val adWrapper = DataCache.instance["toutiaoDialogData"]?.value as? TTNativeAdWrapper
        adWrapper ?: return result
        // Passing 0 for both specs means UNSPECIFIED with size 0, so the ad view reports the size
        // it wants. The container copies that size.
        adWrapper.adView.measure(0, 0)
        val adContainer = view.findViewById<ViewGroup>(R.id.adContainer)
        adContainer.layoutParams = adContainer.layoutParams.apply {
            width = adWrapper.adView.measuredWidth
            height = adWrapper.adView.measuredHeight
        }
        adContainer.addView(adWrapper.adView)
        // The origin view no longer handles clicks itself.
        originView.isClickable = false
        view.findViewById<View>(R.id.close).setOnTouchListener(CloseTouchListener(adWrapper, handler))

        return ReforgeResult(originView, ReforgeType.HANDLED)
    }

    override fun createForgeTarget(originView: AdItemView, request: AdRequest, adItem: AdItem): ToutiaoConfig {
        return ToutiaoConfig(adItem)
    }

    class CloseTouchListener(val adWrapper: TTNativeAdWrapper, val handler: AdItemHandler) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Only the finger lift acts. Returning false leaves the touch unconsumed, so the
            // view's own touch handling still runs.
            if (event.action == MotionEvent.ACTION_UP) {
                adWrapper.destroy()
                handler.closeAd(false, false)
            }
            return false
        }
    }
}
