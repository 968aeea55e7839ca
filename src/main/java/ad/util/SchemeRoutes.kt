/*
 * Registers four URI handlers with AdvertImageSaver, each of which turns a URI's query parameters
 * into parameters for AdManager. The drive and welfare handlers read "title" and open only when it
 * is not empty. The tab handler picks which parameter and which kind to open from "mode". Every
 * handler except the egg one returns true, even when nothing was opened.
 */
package ad.util

import android.content.Context

import androidx.annotation.RestrictTo

import cn.callalin.android.sdk.advert.ad.bbx.DriveParams
import cn.callalin.android.sdk.advert.ad.bbx.WelfareParams
import cn.callalin.android.sdk.priv.util.debug.Egg

import router.AdvertImageSaver
import router.SchemeRegistry

import advert.AdManager

import app.util.StringUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
object SchemeRoutes {

    /**
     * Runs only when the object is first referenced; until then none of these routes exist.
     */
    init {
        AdvertImageSaver.register("http://advert.nav.callalin.cn/egg", EggScheme)
        AdvertImageSaver.register("http://advert.nav.callalin.cn/ad/drive", DriveScheme)
        AdvertImageSaver.register("http://advert.nav.callalin.cn/ad/welfare", WelfareScheme)
        AdvertImageSaver.register("http://busybox.nav.callalin.cn/car-advert/open", TabScheme)
    }

    object EggScheme : SchemeRegistry.SchemeHandler {
        override fun start(context: Context, uri: String): Boolean {
            // Its result is whatever show() returns.
            return Egg(null, null, null).show()
        }
    }

    object DriveScheme : SchemeRegistry.SchemeHandler {
        override fun start(context: Context, uri: String): Boolean {
            UriParams.create(uri).run {
                val title = getQueryParam("title")
                (if (StringUtils.isNotEmpty(title)) DriveParams(title) else null)?.let { AdManager.getInstance().open(it) }
            }
            // Returned even when the title was empty and nothing opened.
            return true
        }
    }

    object WelfareScheme : SchemeRegistry.SchemeHandler {
        override fun start(context: Context, uri: String): Boolean {
            UriParams.create(uri).run {
                val title = getQueryParam("title")
                (if (StringUtils.isNotEmpty(title)) WelfareParams(title) else null)?.let { AdManager.getInstance().open(it) }
            }
            return true
        }
    }

    object TabScheme : SchemeRegistry.SchemeHandler {
        override fun start(context: Context, uri: String): Boolean {
            UriParams.create(uri).run {
                // Mode 2 opens WelfareParams from tabRightText, and any other value, including a
                // missing one (default 0), opens DriveParams from tabLeftText; for example
                // mode=2&tabRightText=X opens WelfareParams("X").
                when (getIntParam("mode", 0)) {
                    2 -> {
                        val title = getQueryParam("tabRightText")
                        (if (!StringUtils.isEmpty(title)) WelfareParams(title) else null)?.let { AdManager.getInstance().open(it) }
                    }
                    else -> {
                        val title = getQueryParam("tabLeftText")
                        (if (!StringUtils.isEmpty(title)) DriveParams(title) else null)?.let { AdManager.getInstance().open(it) }
                    }
                }
            }
            return true
        }
    }
}
