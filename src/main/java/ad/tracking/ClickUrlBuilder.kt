package ad.tracking

import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation

/**
 * Fills the macros of a click url: the touch positions (__DOWN_X__, __DOWN_Y__, __UP_X__,
 * __UP_Y__), the ad view's size (__WIDTH__, __HEIGHT__) and the click time (__TS__, ms; 0 means
 * now). relative: positions as per mille of the view's size instead of pixels.
 */
class ClickUrlBuilder {
    fun build(clickTime: Long, relative: Boolean, location: ClickLocation?, width: Int, height: Int, url: String): String {
        val time = if (clickTime > 0) clickTime else System.currentTimeMillis()
        fun x(value: Int) = if (relative && width > 0 && value >= 0) value * 1000 / width else value
        fun y(value: Int) = if (relative && height > 0 && value >= 0) value * 1000 / height else value
        return url
                .replace("__DOWN_X__", x(location?.downX ?: -999).toString())
                .replace("__DOWN_Y__", y(location?.downY ?: -999).toString())
                .replace("__UP_X__", x(location?.upX ?: -999).toString())
                .replace("__UP_Y__", y(location?.upY ?: -999).toString())
                .replace("__WIDTH__", width.toString())
                .replace("__HEIGHT__", height.toString())
                .replace("__TS__", time.toString())
    }
}
