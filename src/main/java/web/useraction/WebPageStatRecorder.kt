/*
 * Connects web view callbacks to a WebPageState and sends the actions that the state classifies to
 * an AdWebUserActionSubmit. onWebViewCreated must come first, because until then the state has no
 * listener and drops every event. Page start, finish, error and reload callbacks go straight to
 * the state. The state decides which action, if any, is reported. Each recorder owns one state
 * object, so one recorder tracks the history of a single page.
 */
package web.useraction

import android.graphics.Bitmap
import android.webkit.WebView
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams
import cn.callalin.android.sdk.priv.logic.stat.web.user.AdWebUserActionSubmit
import webstat.AdWebStatListener

@RestrictTo(RestrictTo.Scope.LIBRARY)
class WebPageStatRecorder : AdWebStatListener {

    private val pageState = WebPageState()

    override fun onWebViewCreated(adWebParams: AdWebParams) {
        // Each call replaces the earlier listener and builds a new submitter for these params.
        pageState.setUserActionListener(object : WebPageState.WebPageActionListener {
            // Created once per listener from the params and their interfaceDomain.
            private val submit = AdWebUserActionSubmit(adWebParams, adWebParams.interfaceDomain)
            override fun onNavigate(url: String) {
                submit.submitNavigate(url)
            }

            override fun onError(errorCode: Int, description: String?, failingUrl: String?) {
                submit.submitError(errorCode, description, failingUrl)
            }

            override fun onUrlChanged(url: String) {
                submit.submitUrlChanged(url)
            }

            override fun onReload(currentUrl: String?) {
                // A reload before any url has been recorded submits nothing.
                currentUrl?.let { submit.submitReload(it) }
            }

            override fun onRefresh(url: String) {
                submit.submitRefresh(url)
            }

            override fun onFirstLoad(url: String) {
                submit.submitFirstLoad(url)
            }
        })
    }

    override fun onReceivedError(adWebParams: AdWebParams, view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        pageState.onReceivedError(errorCode, description, failingUrl)
    }

    /**
     * This callback records nothing.
     */
    override fun onEventRecorded(adWebParams: AdWebParams, url: String, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
    }

    override fun onReload(adWebParams: AdWebParams) {
        pageState.reload()
    }

    override fun onPageStarted(adWebParams: AdWebParams, view: WebView, url: String) {
        pageState.onPageStarted(url)
    }

    override fun onPageFinished(adWebParams: AdWebParams, view: WebView, url: String, bitmap: Bitmap?) {
        // The bitmap is not passed on; only the url matters to the state.
        pageState.onPageFinished(url)
    }
}
