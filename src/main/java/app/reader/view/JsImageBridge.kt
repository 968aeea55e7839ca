/*
 * Exposes openImage to WebView JavaScript. Non-null URLs are passed to one listener shared by all
 * instances, and null ones are dropped.
 */
package app.reader.view

import android.webkit.JavascriptInterface

class JsImageBridge {
    companion object {
        var listener: ImageOpenListener? = null
    }

    @JavascriptInterface
    fun openImage(url: String?) {
        url?.let {
            listener?.onImageSelected(it)
        }
    }

    interface ImageOpenListener {
        fun onImageSelected(url: String)
    }

}
