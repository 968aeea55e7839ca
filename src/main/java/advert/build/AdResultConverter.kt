package advert.build

import advert.load.AdLoadResult
import advert.logic.AdBuildModel
import advert.param.AdRequestExtras

/**
 * Builds loaded ad data into the model a view shows.
 */
class AdResultConverter {
    fun convert(params: AdRequestExtras, result: AdLoadResult): AdBuildModel =
            AdDataBuilder.build2(params, result)

    companion object {
        @JvmField
        val instance = AdResultConverter()
    }
}
