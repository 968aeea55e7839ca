package app.ad2

import advert.logic.AdBuildModel
import cn.callalin.android.sdk.advert.ad.AdOptions

/**
 * What a view reforger knows of the request an item view belongs to: the built model and the
 * options.
 */
class AdRequest(val buildModel: AdBuildModel?, val options: AdOptions?)
