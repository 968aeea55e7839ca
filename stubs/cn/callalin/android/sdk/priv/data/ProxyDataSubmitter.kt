// Stand-in for the maker's ad SDK proxy content submitter (cn.callalin advert_sdk ProxyDataSubmitter): hands
// what a third-party ad showed to the tree's AdProxyPoster, off the calling thread.
package cn.callalin.android.sdk.priv.data

import advert.AdProxyPoster
import advert.ProxyData
import trace.AdTrace
import java.util.concurrent.Executors

object ProxyDataSubmitter {
    private val executor = Executors.newSingleThreadExecutor()

    fun submit(spaceId: Long, advertId: Int, resourceId: Long, proxyData: ProxyData) {
        executor.execute {
            try {
                AdProxyPoster().postAdContent(spaceId, advertId.toLong(), resourceId, proxyData)
            } catch (e: Exception) {
                AdTrace().tag("proxy").error(e).log()
            }
        }
    }
}
