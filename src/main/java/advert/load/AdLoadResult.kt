package advert.load

import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.priv.data.json.AdResponse

/**
 * The ad data of one request as loaded: where it came from and until when it may be cached and
 * checked again.
 */
class AdLoadResult(
        private val fromNet: Boolean,
        val ad: Ad,
        private val cacheToTime: Long,
        private val checkToTime: Long,
        private val cacheSecond: Long,
        private val checkSecond: Long,
) {
    /** A server answer; an answer without data has no ad. */
    constructor(fromNet: Boolean, response: AdResponse) : this(
            fromNet,
            response.data ?: throw AdListNotFoundException(response.message ?: "no ad data"),
            0L, 0L, 0L, 0L)

    fun ad(): Ad = ad

    fun isFromNet(): Boolean = fromNet

    fun cacheToTime(): Long = cacheToTime

    fun cacheSecond(): Long = cacheSecond

    fun checkToTime(): Long = checkToTime

    fun checkSecond(): Long = checkSecond
}
