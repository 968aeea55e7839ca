// Stand-in for the maker's ad SDK third-party helpers (cn.callalin advert_sdk ThirdUtils): tracks an event of a
// third-party item, with a flag and extra values, to the ad server.
package cn.callalin.android.sdk.priv.item.third.reward

import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.logic.stat.track.base.AsyncSimpleTrackTask
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType
import cn.callalin.android.sdk.priv.logic.stat.track.base.TrackFlag

object ThirdUtils {
    @JvmOverloads
    fun track(adItem: AdItem, type: OsTrackType, flag: TrackFlag? = null, extra: Map<String, String>? = null) {
        AsyncSimpleTrackTask(adItem, type, flag, extra).start()
    }
}
