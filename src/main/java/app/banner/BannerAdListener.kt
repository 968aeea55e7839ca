/*
 * Shows the banner's ad view only when a load returns a non-empty list and hides it on error;
 * leave-app and dismiss callbacks do nothing.
 */
package app.banner

import android.view.View
import advert.BaseCallback
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import utils.CollectionUtils

class BannerAdListener(private val holder: BannerAdapter.BannerViewHolder) : BaseCallback {
    override fun onAdLoaded(list: List<AdItemHandler>?) {
        if (CollectionUtils.isNotEmpty(list)) {
            holder.adView.visibility = View.VISIBLE
        } else {
            holder.adView.visibility = View.GONE
        }
    }

    override fun onReceiveError(e: Throwable?) {
        holder.adView.visibility = View.GONE
    }

    override fun onLeaveApp() {}
    override fun onAdDismiss() {}
}
