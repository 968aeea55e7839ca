/*
 * Holds one web user-action record: an event type, the ad space, advert and resource ids, a url, a
 * unique key, and an optional HTTP code and fail reason. It has three constructors. One sets every
 * field directly. The other two copy the ids and key from AdWebParams. The shortest of them leaves
 * httpCode and failReason null. The companion constants give the type strings.
 */
package web.useraction

import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams

/**
 * Web用户行为事件
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class WebActionEvent {
    internal var type: String? = null
    internal var spaceId: Long = 0
    internal var advertId: Long = 0
    internal var resourceId: Long = 0
    internal var url: String? = null
    internal var uniqKey: String? = null
    internal var httpCode: String? = null
    internal var failReason: String? = null

    /**
     * Takes every field as given, nulls included, with no link to AdWebParams.
     */
    internal constructor(type: String?, spaceId: Long, advertId: Long, resourceId: Long, url: String?, uniqKey: String?, httpCode: String?, failReason: String?) {
        this.type = type
        this.spaceId = spaceId
        this.advertId = advertId
        this.resourceId = resourceId
        this.url = url
        this.uniqKey = uniqKey
        this.httpCode = httpCode
        this.failReason = failReason
    }

    internal constructor(type: String, url: String, httpCode: String, failReason: String?, params: AdWebParams) {
        this.type = type
        this.spaceId = params.spaceId
        // advertId is converted with toLong() to fit this Long field.
        this.advertId = params.advertId.toLong()
        this.resourceId = params.resourceId
        this.url = url
        this.uniqKey = params.uniqKey
        this.httpCode = httpCode
        this.failReason = failReason
    }

    /**
     * For events without an error, httpCode and failReason stay null.
     */
    internal constructor(type: String, url: String, params: AdWebParams) {
        this.type = type
        this.spaceId = params.spaceId
        this.advertId = params.advertId.toLong()
        this.resourceId = params.resourceId
        this.url = url
        this.uniqKey = params.uniqKey
    }

    /**
     * These are the type strings stored in the type field.
     */
    companion object {
        const val EVENT_CLOSE = "close"
        const val EVENT_REFRESH = "refresh"
        const val EVENT_CLICK = "click"
        const val EVENT_FIRST_CLICK = "firstClick"
        const val EVENT_LOAD_SUCCESS = "loadSuc"
        const val EVENT_FAIL = "fail"
    }
}
