// Stand-in for Readium's R2EpubPageFragment (org.readium.r2.navigator.pager), under the renamed
// name the app uses: one reading-order resource in a paged web view, loaded from the local server.
// Taps on the left or right third turn the page, a tap in the middle toggles the reader's bar.
package pager

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.reader.view.JsImageBridge
import org.readium.r2.navigator.R2WebView
import org.readium.r2.navigator.epub.R2EpubActivity

class PageFragment : Fragment() {

    var webView: R2WebView? = null
        private set

    val resourceUrl: String?
        get() = arguments?.getString(KEY_URL)

    @SuppressLint("ClickableViewAccessibility", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(cn.selnotia.app.android.R.layout.selnotia__epub_page, container, false)
        val webView = view.findViewById<R2WebView>(cn.selnotia.app.android.R.id.webView)
        this.webView = webView
        val navigator = activity as? R2EpubActivity
        webView.addJavascriptInterface(JsImageBridge(), "SelnotiaImg")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                navigator?.a(view)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                (view as? R2WebView)?.calculateCurrentItem()
                navigator?.b(view)
            }
        }
        // Taps reach this stub through a GestureDetector on the web view. In Readium's page
        // fragment they come from the page's JavaScript instead, which calls the web view's tap
        // handler.
        val gestures = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val width = webView.width
                when {
                    e.x < width / 3f -> navigator?.goBackward(false) {}
                    e.x > width * 2f / 3f -> navigator?.goForward(false) {}
                    else -> navigator?.toggleActionBar()
                }
                return true
            }
        })
        webView.setOnTouchListener { _, event -> gestures.onTouchEvent(event) }
        webView.resourceUrl = resourceUrl
        resourceUrl?.let { webView.loadUrl(it) }
        return view
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_URL = "url"

        fun newInstance(url: String): PageFragment =
            PageFragment().apply { arguments = Bundle().apply { putString(KEY_URL, url) } }
    }
}
