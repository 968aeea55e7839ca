package ads

import android.app.Activity
import advert.AdManager
import advert.BaseCallback
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import cn.callalin.android.sdk.priv.data.AdServer

class AdImpl(override val adOptions: AdOptions) : Ad {

    override fun load(adView: AdView, callback: BaseCallback?) {
        request(callback)
    }

    override fun show(activity: Activity, callback: BaseCallback?) {
        request(callback)
    }

    /**
     * Asks the ad server for the space off the main thread; the answer comes back on the main
     * thread.
     */
    private fun request(callback: BaseCallback?) {
        AdManager.taskManager.submitAction {
            val error: Throwable = try {
                AdServer.fetch(adOptions.adId)
                AdListNotFoundException("no ad for space " + adOptions.adId)
            } catch (t: Throwable) {
                t
            }
            AdManager.tool.postOnMain { callback?.onReceiveError(error) }
        }
    }
}
