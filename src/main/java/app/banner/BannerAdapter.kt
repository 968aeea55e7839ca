/*
 * Binds home-page banner items by loading an ad into each holder's ad view, with a
 * BannerAdListener that shows or hides that view from the result. The bound item's own data is
 * never read, and every bind starts a new load.
 */
package app.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.drunkremind.android.lib.R
import cn.callalin.drunkremind.android.lib.model.entity.HomePageIntegrationBannerItem
import advert.AdManager

class BannerAdapter(
    val activity: FragmentActivity?,
    var sourceName: String?
) : ItemViewBinder<HomePageIntegrationBannerItem, BannerAdapter.BannerViewHolder>() {

    override fun onBindViewHolder(holder: BannerViewHolder, bannerItem: HomePageIntegrationBannerItem) {
        // The options are rebuilt on each bind: gray unselected dots, and the app's main colour
        // for the selected one.
        val options = AdOptions.Builder(312)
        options.setIndicatorNormalColor(android.graphics.Color.GRAY)
        options.setIndicatorSelectedColor(ContextCompat.getColor(holder.adView.context, R.color.optimus__main_color))
        options.setIndicatorSize(7)
        options.setScrollInterval(1000)
        AdManager.getInstance().loadAd(holder.adView, options.build(), BannerAdListener(holder))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): BannerViewHolder {
        val binding = inflater.inflate(R.layout.optimus__integration_banner_item, viewGroup, false)
        return BannerViewHolder(binding)
    }

    class BannerViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Found once when the holder is created, so each bind reuses the same view.
         */
        val adView: AdView

        init {
            adView = item.findViewById(R.id.sdk_banner)
        }
    }
}
