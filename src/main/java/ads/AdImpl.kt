/*
 * Wraps DefaultAdLoader for one AdOptions. load() binds straight into a given AdView with the
 * caller's callback. show() builds a title-less, transparent Dialog around a new AdView and binds
 * through a bridge callback. The bridge shows the dialog on load and destroys the view on error,
 * cancel or dismiss, then forwards each event to the caller.
 */
package ads

import ad.util.IdGenerator
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import advert.BaseCallback
import advert.param.AdRequestExtras
import app.ad2.DefaultAdLoader
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * One ad request from options. load() binds the space into the caller's view; show() loads it
 * into a view of its own and shows that as a dialog over the activity once items arrived, closing
 * the dialog when the ad closes.
 */
class AdImpl(override val adOptions: AdOptions) : Ad {
    private val loader = DefaultAdLoader()

    override fun load(adView: AdView, callback: BaseCallback?) {
        loader.bindAd(request(adView, callback), callback)
    }

    override fun show(activity: Activity, callback: BaseCallback?) {
        // A banner style is switched to the dialog style before loading. The options object is
        // changed in place, so later loads with it use the dialog style too.
        if (adOptions.style == AdOptions.Style.BANNER) {
            adOptions.style = AdOptions.Style.DIALOG
        }
        val adView = AdView(activity)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setOnCancelListener { adView.destroy() }
        val bridge = object : BaseCallback {
            override fun onAdLoaded(list: List<AdItemHandler>?) {
                // A finishing activity gets no dialog and the view is destroyed instead, yet the
                // caller still hears onAdLoaded.
                if (!activity.isFinishing) {
                    dialog.show()
                } else {
                    adView.destroy()
                }
                callback?.onAdLoaded(list)
            }

            override fun onReceiveError(throwable: Throwable?) {
                adView.destroy()
                callback?.onReceiveError(throwable)
            }

            override fun onLeaveApp() {
                callback?.onLeaveApp()
            }

            override fun onAdDismiss() {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                adView.destroy()
                callback?.onAdDismiss()
            }
        }
        loader.bindAd(request(adView, bridge), bridge)
    }

    /**
     * Each request gets a fresh id, the view's controller inner id and source SOURCE_VIEW, unlike
     * the preload's SOURCE_PRELOAD.
     */
    private fun request(adView: AdView, callback: BaseCallback?): AdRequestExtras =
            AdRequestExtras(adView, adView.context, callback, IdGenerator.nextId(), adView.adViewController.innerId,
                    adOptions, SOURCE_VIEW, 0, false)

    companion object {
        const val SOURCE_VIEW = 1
    }
}
