package advert.param

import android.content.Context
import app.advert2.AdOptionsCopier
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * One ad request: the view it fills (if any), its context and listener, request and view ids,
 * the options, where it comes from, and extras handed on to the build model.
 */
class AdRequestExtras(
        val container: AdView?,
        val context: Context,
        val callback: Any?,
        private val requestId: Long,
        private val adViewInnerId: Long,
        val adOptions: AdOptions,
        private val source: Int,
        private val sourceId: Int,
        val preload: Boolean,
) {
    private val extras = HashMap<String, Any?>()

    val options: AdOptions
        get() = adOptions

    fun config(): AdOptions = adOptions

    fun requestId(): Long = requestId

    fun adViewInnerId(): Long = adViewInnerId

    fun source(): Int = source

    fun sourceId(): Long = sourceId.toLong()

    fun extraParams(): MutableMap<String, Any?> = extras

    /** A copy with its own options, so a retry may change them. */
    fun clone(): AdRequestExtras {
        val copy = AdRequestExtras(container, context, callback, requestId, adViewInnerId,
                AdOptionsCopier.cloneOptions(adOptions), source, sourceId, preload)
        copy.extras.putAll(extras)
        return copy
    }
}
