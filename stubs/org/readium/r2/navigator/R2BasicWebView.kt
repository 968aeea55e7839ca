// Stand-in for Readium's org.readium.r2.navigator.R2BasicWebView (not served): the web view that
// shows one reading-order resource. a(key, value) is setProperty: it sets a ReadiumCSS user
// variable on the page's root element. Pages are the view's width: page i starts at i * width.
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

    /** setProperty(key, value) */
    fun a(key: String, value: String) {
        evaluateJavascript(
            "document.documentElement.style.setProperty(${JSONObject.quote(key)}, ${JSONObject.quote(value)});", null
        )
    }

    /** scrollToPosition(progression): shows the page at this share of the resource. */
    fun a(progression: Double) {
        d()
        val page = (progression * numPages).toInt().coerceIn(0, numPages - 1)
        setCurrentItem(page)
    }

    /** scrollToId(id): shows the page holding the element with this id. */
    fun d(id: String) {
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

    /** calculateCurrentItem: recounts the pages from the content width and the scroll position. */
    fun d() {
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
        d()
        if (mCurItem >= numPages - 1) return false
        setCurrentItem(mCurItem + 1)
        return true
    }

    fun scrollLeft(): Boolean {
        d()
        if (mCurItem <= 0) return false
        setCurrentItem(mCurItem - 1)
        return true
    }

    /** The share of the resource before the current page. */
    val progression: Double get() = if (numPages > 0) mCurItem.toDouble() / numPages else 0.0
}
