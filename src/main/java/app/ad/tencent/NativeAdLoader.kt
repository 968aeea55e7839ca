/*
 * Requests one native ad from the Tencent SDK and turns the SDK's listener calls into calls on an
 * AdLoadCallback. loadAd builds a NativeAD wired to a private LoadCallback. LoadCallback wraps the
 * first returned item in TencentCustom10AdData, or reports a failure with an optional error-code
 * string. The companion wraps ad views in a NativeAdContainer tagged with a fixed id and can find
 * that container again later.
 */
package app.ad.tencent

import android.view.View
import androidx.annotation.RestrictTo
import app.logging.SdkConfig
import cn.callalin.android.advert_sdk.tencent.R
import cn.callalin.android.sdk.priv.tencent.custom10.TencentCustom10AdData
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import utils.CollectionUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
class NativeAdLoader {

    /**
     * The id set in wrapInContainer is the one findContainer looks up, so the container can be
     * found from itself or from any view that holds it.
     */
    companion object ContainerHelper {
        fun wrapInContainer(originView: View): View {
            val container = NativeAdContainer(originView.context)
            container.id = R.id.adsdk__tencent_flow_container
            container.addView(originView)
            return container
        }

        fun findContainer(view: View): NativeAdContainer? {
            return view.findViewById(R.id.adsdk__tencent_flow_container)
        }
    }

    fun loadAd(appId: String, posId: String, callback: AdLoadCallback) {
        val nativeAd = NativeAD(
            SdkConfig.context, appId, posId,
            LoadCallback(callback)
        )
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default)
        // Requests a single ad; the result arrives later through LoadCallback, not as a return
        // value.
        nativeAd.loadAD(1)
    }

    private class LoadCallback(private val listener: AdLoadCallback) : NativeAD.NativeAdListener {
        override fun onADLoaded(list: List<NativeADDataRef?>?) {
            if (CollectionUtils.isEmpty(list)) {
                listener.onLoadFailed(RuntimeException("Bad data"), null)
            } else {
                // Only the first item is used; a null or empty list has already been routed to
                // onLoadFailed above.
                val ref = list?.get(0)!!
                listener.onLoaded(
                    TencentCustom10AdData(
                        ref,
                        NativeAdDataHelper(ref).build()
                    )
                )
            }
        }

        /**
         * A null adData gives a generic failure with no code; otherwise the code string is built
         * from a possibly null error, so it can read "null".
         */
        override fun onADError(adData: NativeADDataRef?, error: AdError?) {
            if (adData == null) {
                listener.onLoadFailed(RuntimeException("Unknown error"), null)
            } else {
                listener.onLoadFailed(
                    RuntimeException(
                        "Click or exposure error," +
                                "message:${error?.errorMsg}," +
                                "errorCode:${error?.errorCode}"
                    ),
                    "${error?.errorCode}"
                )
            }
        }

        /**
         * A null error also gives a generic failure with no code; otherwise the SDK's message and
         * code are passed on.
         */
        override fun onNoAD(error: AdError?) {
            if (error == null) {
                listener.onLoadFailed(RuntimeException("Unknown error"), null)
            } else {
                listener.onLoadFailed(
                    RuntimeException(
                        "Load error," +
                                "message:${error.errorMsg}," +
                                "errorCode:${error.errorCode}"
                    ),
                    "${error.errorCode}"
                )
            }
        }

        /**
         * Status changes are ignored; the listener only hears load success or failure.
         */
        override fun onADStatusChanged(adData: NativeADDataRef?) {
        }
    }
}
