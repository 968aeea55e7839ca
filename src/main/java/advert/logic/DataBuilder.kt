package advert.logic

import advert.load.AdLoadResult
import advert.param.AdRequestExtras

/**
 * Builds the ad of a load result for a request.
 */
interface DataBuilder {
    fun build2(param: AdRequestExtras, adLoadResult: AdLoadResult): AdBuildModel
}
