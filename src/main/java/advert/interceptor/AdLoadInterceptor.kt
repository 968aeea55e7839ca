package advert.interceptor

import advert.load.AdLoadResult
import advert.param.AdRequestExtras

/**
 * May answer a request before the ad server is asked; null lets the request go on.
 */
interface AdLoadInterceptor {
    fun intercept(params: AdRequestExtras): AdLoadResult?
}
