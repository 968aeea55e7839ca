// Stand-in for the maker's ad SDK third-party loader base (cn.callalin advert_sdk ThirdLoader): runs a
// subclass's asynchronous load, waits for its answer up to the timeout, and reports it through the tree's
// ThirdLoadResultHandler (success, deny words, proxy upload) or ThirdLoadErrorReporter (failure). A failure,
// a deny word or a timeout throws ThirdException.
package cn.callalin.android.sdk.priv.item.third.load

import advert.param.AdRequestExtras
import app.ad.third.ThirdLoadErrorReporter
import app.ad.third.ThirdLoadResultHandler
import advert.ProxyData
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import thirdconfig.ThirdConfig
import thirddata.AdDataSource
import thirdload.LoadCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class ThirdLoader<T, C : ThirdConfig, L> @JvmOverloads constructor(
        private val timeoutMs: Int = DEFAULT_TIMEOUT_MS,
        private val pool: ThirdDataPool? = null,
) {
    abstract fun load(adOptions: AdOptions, ad: Ad, adItem: AdItem, config: C, listener: L?,
                      loadCallback: LoadCallback<T>, params: AdRequestExtras?)

    fun load(adOptions: AdOptions, ad: Ad, adItem: AdItem, config: C, listener: L?, params: AdRequestExtras?): AdDataSource<T> {
        val latch = CountDownLatch(1)
        var result: AdDataSource<T>? = null
        var error: Throwable? = null
        var code: String? = null
        load(adOptions, ad, adItem, config, listener, object : LoadCallback<T> {
            override fun onLoaded(data: T, extra: Any?) {
                result = AdDataSource(data, extra)
                latch.countDown()
            }

            override fun onError(throwable: Throwable, errorCode: String?) {
                error = throwable
                code = errorCode
                latch.countDown()
            }
        }, params)
        val answered = latch.await(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
        val loaded = result
        if (!answered || loaded == null) {
            val failure = error ?: RuntimeException("third load timeout " + timeoutMs + "ms")
            ThirdLoadErrorReporter().reportLoadFailure(failure, code ?: if (!answered) "timeout" else null, adItem, config)
            throw ThirdException(failure.message ?: "third load failed", code?.toIntOrNull() ?: -1)
        }
        val denied = ThirdLoadResultHandler().onLoadSuccess(loaded.extra as? ProxyData, adItem, config, params?.container)
        if (denied != null) {
            throw ThirdException(denied.message ?: "denied", DENIED)
        }
        onDataLoaded(adItem, loaded)
        return loaded
    }

    /** Keeps the loaded data of the item (in the pool, when one is given). */
    protected open fun onDataLoaded(adItem: AdItem, data: AdDataSource<T>) {
        pool?.put(adItem, data)
    }

    companion object {
        const val DEFAULT_TIMEOUT_MS = 10000
        const val DENIED = -2

        /** The name of a third-party item's events: config name, platform, advert id. */
        @JvmStatic
        fun eventName(config: ThirdConfig, adItem: AdItem): String =
                (config.name ?: "") + config.platform.cName + adItem.advertId
    }
}
