package adcallback

import app.ad.NativeAdInfo

/**
 * The answer of a ByteDance banner load: the view with its ad's info, or the error and code.
 */
interface LoadCallback<T> {
    fun onSuccess(data: T, info: NativeAdInfo)

    fun onFailure(throwable: Throwable, code: String?)
}
