/*
 * The contract an EPUB reader screen offers to navigator code. The publication, titles, resource
 * URL, position and preferences are required. Every other member has a default: the action bar
 * reads as visible, viewPager is null, and the callbacks do nothing. Implementers override only
 * what they use.
 */
package app.reader.view

import android.content.SharedPreferences
import android.view.View
import android.webkit.WebView

import org.readium.r2.navigator.pager.R2ViewPager
import org.readium.r2.shared.publication.Publication

interface EpubReaderView {

    val publication: Publication

    val bookTitle: String

    val resourceTitle: String

    val resourceUrl: String

    val position: Long

    val preferences: SharedPreferences

    /**
     * The default setter throws the value away, so the getter keeps returning true unless both are
     * overridden.
     */
    var isActionBarVisible: Boolean
        get() = true
        set(value) {}

    val viewPager: R2ViewPager? get() = null

    fun toggleActionBar(view: View? = null) {}

    fun nextResource(view: View? = null) {}

    fun previousResource(view: View? = null) {}

    fun hideOverlay() {}

    fun attachWebView(view: WebView) {}

    fun selectElement(id: String) {}

    fun deselectElement(id: String) {}

    fun detachWebView(view: WebView) {}

    fun onResourceLoaded(position: Int, resourceIndex: Int, url: String) {}

    fun setProgress(value: Double) {}

}
