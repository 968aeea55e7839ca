// Stand-in for Readium's org.readium.r2.navigator.R2BasicWebView (not served): the web view that
// shows one reading-order resource. setProperty sets a ReadiumCSS user variable on the page's root
// element. Pages are the view's width: page i starts at i * width.
package org.readium.r2.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled")
open class R2BasicWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    var resourceUrl: String? = null

    /** The current page, from 0. */
    @JvmField
    var mCurItem = 0

    /** The page count of the loaded resource, at least 1. */
    @JvmField
    var numPages = 1

    init {
        settings.javaScriptEnabled = true
    }

    fun setProperty(key: String, value: String) {
        evaluateJavascript(
            "document.documentElement.style.setProperty(${JSONObject.quote(key)}, ${JSONObject.quote(value)});", null
        )
    }

    /** Shows the page at this share of the resource. */
    fun scrollToPosition(progression: Double) {
        calculateCurrentItem()
        val page = (progression * numPages).toInt().coerceIn(0, numPages - 1)
        setCurrentItem(page)
    }

    /** Shows the page holding the element with this id. */
    fun scrollToId(id: String) {
        evaluateJavascript(
            "(function(){var e=document.getElementById(${JSONObject.quote(id)});" +
                "return e ? e.getBoundingClientRect().left + window.scrollX : -1;})()"
        ) { result ->
            val offset = result?.toDoubleOrNull() ?: -1.0
            if (offset >= 0 && width > 0) {
                setCurrentItem((offset / width).toInt())
            }
        }
    }

    /** Recounts the pages from the content width and the scroll position. */
    fun calculateCurrentItem() {
        val pageWidth = width
        if (pageWidth > 0) {
            val contentWidth = (computeHorizontalScrollRange()).coerceAtLeast(pageWidth)
            numPages = ((contentWidth + pageWidth - 1) / pageWidth).coerceAtLeast(1)
            mCurItem = (scrollX / pageWidth).coerceIn(0, numPages - 1)
        }
    }

    fun setCurrentItem(page: Int) {
        mCurItem = page.coerceIn(0, numPages - 1)
        scrollTo(mCurItem * width, 0)
    }

    fun scrollRight(): Boolean {
        calculateCurrentItem()
        if (mCurItem >= numPages - 1) return false
        setCurrentItem(mCurItem + 1)
        return true
    }

    fun scrollLeft(): Boolean {
        calculateCurrentItem()
        if (mCurItem <= 0) return false
        setCurrentItem(mCurItem - 1)
        return true
    }

    /** The share of the resource before the current page. */
    val progression: Double get() = if (numPages > 0) mCurItem.toDouble() / numPages else 0.0
}
