package app.ad.view

import android.view.View
import strategy.AdStrategy

/**
 * One pre-built item view, with the strategy it was built by and its item's advert id.
 */
class AdViewItem(val strategy: AdStrategy, val view: View, val advertId: Int)
