/*
 * Debug-only loaders that turn a JSON ad response string into Ad objects and deliver them to a
 * callback or an AdDataListener. Each loader first rejects the call unless AdManager.debug.isDebug
 * is true. Inside a Callable handed to CallalinConfig.a, it builds an AdRequestExtras, applies
 * AdResponseFilter.withExpiry to the JSON and parses it into an AdResponse wrapped in an
 * AdLoadResult. That result is resolved directly, through AdResultConverter, or through an
 * AdLoadPipeline with a canned interceptor. Results leave through ToastUtils.post, and clearCache
 * empties AdManager.adCache under the same debug guard.
 */
package ad.util

import advert.AdManager
import advert.build.AdLoadPipeline
import advert.build.AdResultConverter
import advert.interceptor.AdLoadInterceptor
import advert.param.AdRequestExtras
import advert.load.AdLoadResult
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.data.json.AdResponse
import java.util.concurrent.Callable
import listener.AdDataListener
import utils.CollectionUtils
import util.ToastUtils

/**
 * A stateless singleton: every method reads only its arguments plus AdManager's shared debug flag,
 * and clearCache also touches AdManager's shared cache.
 */
object AdRequestHelper {

    fun loadAdList(
        adView: AdView?,
        adOptions: AdOptions,
        fullJson: String,
        dataListener: AdDataListener,
    ) {
        // Checked before the task is handed to CallalinConfig.a, so the exception reaches the caller
        // directly.
        if (!AdManager.debug.isDebug) {
            throw AdRuntimeException("Not debug")
        }

        CallalinConfig.a(Callable {
            // Uses the view's context when there is one; when adView is null, CallalinConfig.h()
            // supplies it instead, and every loader below does the same.
            val context = adView?.context ?: CallalinConfig.h()
            // The positional values 0L, 1L, 0, 0 and false are identical in every loader here, so
            // requests built from JSON differ only in view, context, listener and options.
            val requestExtras = AdRequestExtras(
                adView,
                context,
                dataListener,
                0L,
                1L,
                adOptions,
                0,
                0,
                false
            )

            // The !! turns a null parse result into a NullPointerException raised inside the
            // Callable rather than at the call site.
            val response: AdResponse =
                JsonUtil.instance.fromJson(
                    fullJson.let {
                        AdResponseFilter.withExpiry(it)
                    },
                    AdResponse::class.java
                )!!
            // Built with a constant true flag, so the JSON content never changes how the result is
            // constructed; emptiness is judged only afterwards from the ad list.
            val adLoadResult = AdLoadResult(true, response)
            // Converts straight through AdResultConverter without a pipeline; the resolved Ad's
            // list decides which listener method fires.
            val ad = AdResultConverter.instance
                .convert(requestExtras, adLoadResult)
                .resolveAd()

            // For a non-empty list, each item becomes an AdItemHandler sharing the parent ad and
            // options, so three items give three handlers in the same order; otherwise
            // onReceiveError gets an AdListNotFoundException.
            if (CollectionUtils.isNotEmpty(ad.list)) {
                // Both listener calls go through ToastUtils.post, the same path
                // AppEnvironmentImpl.postOnMain uses.
                ToastUtils.post {
                    dataListener.onAdLoaded(
                        ad.list.map { adItem ->
                            AdItemHandler(ad, adItem, adOptions)
                        }
                    )
                }
            } else {
                ToastUtils.post {
                    dataListener.onReceiveError(
                        AdListNotFoundException("fuck")
                    )
                }
            }
        })
    }


    /** AdOption可定制。 */
    fun loadAdWithOptions(
        adView: AdView? = null,
        options: AdOptions? = null,
        callback: (Ad) -> Unit,
        fullJson: String,
        dataListener: AdDataListener?,
    ) {
        // The guard runs before options are defaulted, so even a call using every default
        // parameter throws outside debug.
        if (!AdManager.debug.isDebug) {
            throw AdRuntimeException("Not debug")
        }

        CallalinConfig.a(Callable {

            val context = adView?.context ?: CallalinConfig.h()
            // Null options fall back to AdOptions.Builder(1).build(), which loadLocalAd and
            // loadAdFromJson always use.
            val adOptions = options ?: AdOptions.Builder(1).build()

            val requestExtras = AdRequestExtras(
                adView,
                context,
                dataListener,
                0L,
                1L,
                adOptions,
                0,
                0,
                false
            )

            val response: AdResponse =
                JsonUtil.instance.fromJson(
                    fullJson.let {
                        AdResponseFilter.withExpiry(it)
                    },
                    AdResponse::class.java
                )!!
            val adLoadResult = AdLoadResult(true, response)

            // An empty list is handed to the callback unconverted: the pipeline is skipped and the
            // caller sees the raw adLoadResult.ad.
            if (CollectionUtils.isEmpty(adLoadResult.ad.list)) {
                ToastUtils.post {
                    callback(adLoadResult.ad)
                }
            } else {
                // A fresh pipeline is built per call; its added interceptor ignores its params and
                // always returns the result already parsed above.
                val pipeline = AdLoadPipeline()
                pipeline.addInterceptor(object : AdLoadInterceptor {
                    override fun intercept(params: AdRequestExtras): AdLoadResult? {
                        return adLoadResult
                    }
                })
                // The callback receives the Ad resolved from the pipeline's output, not
                // adLoadResult.ad directly.
                val ad = pipeline.load(requestExtras).resolveAd()
                ToastUtils.post {
                    callback(ad)
                }
            }
        })
    }

    fun loadLocalAd(
        adView: AdView?,
        callback: (Ad) -> Unit,
        fullJson: String,
        dataListener: AdDataListener?
    ) {
        if (!AdManager.debug.isDebug) {
            throw AdRuntimeException("Not debug")
        }

        CallalinConfig.a(Callable {
            val context = adView?.context ?: CallalinConfig.h()
            // Options are fixed here; unlike loadAdWithOptions, callers cannot pass their own.
            val adOptions = AdOptions.Builder(1).build()
            val requestExtras = AdRequestExtras(
                adView,
                context,
                dataListener,
                0L,
                1L,
                adOptions,
                0,
                0,
                false
            )
            val response: AdResponse =
                JsonUtil.instance.fromJson(
                    fullJson.let {
                        AdResponseFilter.withExpiry(it)
                    },
                    AdResponse::class.java
                )!!
            val adLoadResult = AdLoadResult(true, response)

            if (CollectionUtils.isEmpty(adLoadResult.ad.list)) {
                ToastUtils.post {
                    callback(adLoadResult.ad)
                }
            } else {
                // Only this loader catches conversion failures, and it covers only the conversion,
                // not the fromJson call above. On failure the stack trace is printed, a toast
                // reports that local data failed to parse, and the callback is never invoked.
                try {
                    val ad = AdResultConverter.instance
                        .convert(requestExtras, adLoadResult)
                        .resolveAd()
                    ToastUtils.post {
                        callback(ad)
                    }

                } catch (th: Throwable) {
                    th.printStackTrace()
                    // Called directly inside the Callable, not wrapped in ToastUtils.post like the
                    // callbacks.
                    ToastUtils.showToast("解析本地数据失败")
                }
            }
        })
    }

    /**
     *  将json直接转换成AdLoadResult，再把其中的Ad交给callback。
     */
    fun loadAdFromJson(
        adView: AdView?,
        callback: (Ad) -> Unit,
        fullJson: String,
        dataListener: AdDataListener?
    ) {
        if (!AdManager.debug.isDebug) {
            throw AdRuntimeException("Not debug")
        }

        CallalinConfig.a(Callable {
            val context = adView?.context ?: CallalinConfig.h()
            val adOptions = AdOptions.Builder(1).build()
            val requestExtras = AdRequestExtras(
                adView,
                context,
                dataListener,
                0L,
                1L,
                adOptions,
                0,
                0,
                false
            )

            val response: AdResponse =
                JsonUtil.instance.fromJson(
                    fullJson.let {
                        AdResponseFilter.withExpiry(it)
                    },
                    AdResponse::class.java
                )!!
            val adLoadResult = AdLoadResult(true, response)

            // There is no conversion and no emptiness check, so the callback gets the parsed ad
            // even when its list is empty.
            ToastUtils.post {
                callback(adLoadResult.ad)
            }
        })
    }



    /**
     * Works like loadAdWithOptions, except the interceptor can substitute a second response parsed
     * from fallbackJson.
     */
    fun loadAdWithFallback(
        adView: AdView? = null,
        options: AdOptions? = null,
        callback: (Ad) -> Unit,
        fullJson: String,
        fallbackJson: String,
        dataListener: AdDataListener?,
    ) {

        if (!AdManager.debug.isDebug) {
            throw AdRuntimeException("Not debug")
        }

        CallalinConfig.a(Callable {
            val context = adView?.context ?: CallalinConfig.h()
            val adOptions = options ?: AdOptions.Builder(1).build()

            val requestExtras = AdRequestExtras(
                adView,
                context,
                dataListener,
                0L,
                1L,
                adOptions,
                0,
                0,
                false
            )

            val response: AdResponse =
                JsonUtil.instance.fromJson(
                    fullJson.let {
                        AdResponseFilter.withExpiry(it)
                    },
                    AdResponse::class.java
                )!!
            val adLoadResult = AdLoadResult(true, response)

            // The emptiness check looks only at fullJson's list, so an empty primary list returns
            // early and the fallback is never consulted.
            if (CollectionUtils.isEmpty(adLoadResult.ad.list)) {
                ToastUtils.post {
                    callback(adLoadResult.ad)
                }
            } else {
                val pipeline = AdLoadPipeline()
                pipeline.addInterceptor(object : AdLoadInterceptor {
                    override fun intercept(params: AdRequestExtras): AdLoadResult? {
                        // 忽略代理广告时改用备用数据
                        return if (params.adOptions.isIgnoreProxyAd) {
                            // fallbackJson is parsed only when the interceptor runs with
                            // isIgnoreProxyAd set, and again on every such run, so a malformed
                            // fallback fails only on that branch.
                            val response =
                                JsonUtil.instance.fromJson(
                                    fallbackJson.let {
                                        AdResponseFilter.withExpiry(it)
                                    },
                                    AdResponse::class.java
                                )!!

                            AdLoadResult(true, response)
                        } else {
                            adLoadResult
                        }
                    }
                })
                val ad = pipeline.load(requestExtras).resolveAd()
                ToastUtils.post {
                    callback(ad)
                }
            }
        })
    }

    /**
     * Runs synchronously on the calling thread, unlike the loaders, but shares their debug guard.
     */
    fun clearCache() {
        if (!AdManager.debug.isDebug) {
            throw AdRuntimeException("Not debug")
        }
        AdManager.adCache.clear()
    }
}
