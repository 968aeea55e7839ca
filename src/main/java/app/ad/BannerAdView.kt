package app.ad

import android.view.View

/**
 * A rendered ByteDance banner's view.
 */
class BannerAdView(val view: View)
