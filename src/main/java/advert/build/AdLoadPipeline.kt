package advert.build

import advert.interceptor.AdLoadInterceptor
import advert.load.AdLoadResult
import advert.logic.AdBuildModel
import advert.param.AdRequestExtras
import cn.callalin.android.sdk.priv.logic.exception.RetryException

/**
 * Loads and builds one request: the first interceptor that answers gives the data, otherwise the
 * ad server does; the data is then built. A build asking for a retry is loaded again with the
 * request it carries, at most MAX_RETRY times.
 */
class AdLoadPipeline {
    private val interceptors = ArrayList<AdLoadInterceptor>()

    fun addInterceptor(interceptor: AdLoadInterceptor): AdLoadPipeline {
        interceptors.add(interceptor)
        return this
    }

    fun load(params: AdRequestExtras): AdBuildModel {
        var request = params
        var retries = 0
        while (true) {
            val result: AdLoadResult = interceptors.firstNotNullOfOrNull { it.intercept(request) }
                    ?: AdServerApi().load(request)
            try {
                return AdResultConverter.instance.convert(request, result)
            } catch (e: RetryException) {
                if (retries++ >= MAX_RETRY) {
                    throw e
                }
                request = e.params
            }
        }
    }

    companion object {
        const val MAX_RETRY = 1
    }
}
