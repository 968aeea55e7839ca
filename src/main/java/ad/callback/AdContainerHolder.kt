package ad.callback

import android.view.ViewGroup
import com.baidu.mobads.sdk.api.SplashAd

/**
 * A loaded Baidu splash ad and the container it shows in.
 */
class AdContainerHolder(val container: ViewGroup, val splashAd: SplashAd) {
    fun show() = splashAd.show(container)

    fun destroy() = splashAd.destroy()
}
