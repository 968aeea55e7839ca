/*
 * Wraps one TTFeedAd, exposing its text and image fields plus a ProxyData built by reading the
 * ad's "h" field through reflection and converting it. Click tracking is deferred:
 * addPreDrawCallback waits for the view's first pre-draw, then registers the view with the SDK and
 * forwards creative clicks to listener.
 */
package advert.feed

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.annotation.RestrictTo

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

import advert.ProxyData

import utils.CollectionUtils

import reflection.ReflectionUtils

import ttad.TtAdConverter

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FeedAdWrapper(realData: TTFeedAd) {

    var listener: AdClickCallback? = null
    private var bm: ProxyData? = null

    init {
        // Any failure in the reflective read or the conversion is only printed, which leaves bm,
        // and so getLogicModel(), null.
        try {
            val aksAdItem = ReflectionUtils.getFieldValue(realData, "h")
            bm = TtAdConverter(aksAdItem).convert()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun getImageUrl2(): String? {
        val imageList = feedAd.imageList
        return if (CollectionUtils.isNotEmpty(imageList)) {
            imageList[0].imageUrl
        } else null

    }

    fun getDescription(): String? {
        return feedAd.description
    }

    fun getLogicModel(): ProxyData? {
        return bm
    }

    fun getIconUrl(): String? {
        val image = feedAd.icon
        return image?.imageUrl
    }

    fun addPreDrawCallback(view: View) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so registration happens once, on the first
                // pre-draw pass.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                registerClickView(view)
                return true
            }
        })
    }

    private fun registerClickView(view: View) {
        val clickViews = ArrayList<View>()
        clickViews.add(view)
        // The cast throws ClassCastException unless view is a ViewGroup; the same view serves as
        // both container and clicked view.
        feedAd.registerViewForInteraction(view as ViewGroup, view, object : TTNativeAd.AdInteractionListener {

            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                // The flag is true only when the converted data has a packageNameAlt, so it is
                // also false when conversion failed.
                listener?.onCreativeClick(bm?.packageNameAlt != null)
            }

            override fun onAdShow(ad: TTNativeAd?) {
            }

            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
            }
        })
    }

    private val feedAd: TTFeedAd = realData
}
