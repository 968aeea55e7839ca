// Stand-in for Readium's org.readium.r2.navigator.epub.R2EpubActivity (not served): the EPUB
// navigator. It shows the publication's reading order from the local server, one resource per pager
// page and one screen per web-view page, and publishes the reading position as currentLocator.
// a(WebView)/b(WebView) (page started/finished) keep the one-letter names the app's (R8-renamed)
// code calls.
package org.readium.r2.navigator.epub

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import app.reader.view.LocatorListener
import org.readium.r2.navigator.Navigator
import org.readium.r2.navigator.R
import org.readium.r2.navigator.R2BasicWebView
import org.readium.r2.navigator.pager.R2PagerAdapter
import org.readium.r2.navigator.pager.R2ViewPager
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.LocalizedString
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import pager.PageFragment
import util.core.IntentExtras

open class R2EpubActivity : AppCompatActivity(), Navigator {

    lateinit var publication: Publication

    lateinit var resourcePager: R2ViewPager

    lateinit var publicationFileName: String

    var publicationPath: String? = null

    lateinit var adapter: R2PagerAdapter

    lateinit var preferences: SharedPreferences

    private val locator = MutableLiveData<Locator?>()

    override val currentLocator: LiveData<Locator?>
        get() = locator

    protected var navigatorDelegate: LocatorListener? = null

    var bookId = -1L

    /** The index of the current resource in the reading order. */
    var currentPagerPosition = 0

    /** Where to go in a resource once its page has loaded: a progression or an element id. */
    private var pendingProgression: Double? = null
    private var pendingId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_r2_viewpager)
        preferences = getSharedPreferences("org.readium.r2.settings", Context.MODE_PRIVATE)
        val received = IntentExtras.getPublication(intent)
        publication = received ?: Publication(Metadata(localizedTitle = LocalizedString("")))
        if (received == null) {
            finish()
        }
        publicationFileName = intent.getStringExtra("publicationFileName") ?: ""
        publicationPath = intent.getStringExtra("publicationPath")
        val port = preferences.getString("${publication.metadata.identifier}-publicationPort", "0")?.toIntOrNull() ?: 0
        val urls = publication.readingOrder.map { Publication.localUrlOf(publicationFileName, port, it.href) }

        resourcePager = findViewById(R.id.resourcePager)
        adapter = R2PagerAdapter(supportFragmentManager, urls)
        resourcePager.adapter = adapter
        resourcePager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPagerPosition = position
                updateLocator()
            }
        })
        if (publication.readingOrder.isNotEmpty()) {
            locator.value = locatorAt(0, 0.0)
        }
    }

    open fun toggleActionBar() {}

    /** A page started loading. */
    open fun a(view: WebView) {}

    /** A page finished loading: applies a pending position and publishes the locator. */
    open fun b(view: WebView) {
        val webView = currentWebView()
        if (webView != null && webView == view) {
            pendingId?.let { webView.scrollToId(it) }
            pendingProgression?.let { webView.scrollToPosition(it) }
            pendingId = null
            pendingProgression = null
            updateLocator()
        }
    }

    override fun go(locator: Locator, animated: Boolean, completion: () -> Unit): Boolean {
        val href = locator.href.substringBefore('#')
        val index = publication.readingOrder.indexOfFirst { it.href == href }
        if (index < 0) {
            return false
        }
        pendingProgression = locator.locations.progression
        pendingId = locator.locations.fragments.lastOrNull()?.removePrefix("#")
            ?: locator.href.substringAfter('#', "").takeIf { it.isNotEmpty() }
        if (index == resourcePager.currentItem && currentWebView()?.resourceUrl != null) {
            currentWebView()?.let { b(it) }
        } else {
            resourcePager.currentItem = index
        }
        completion()
        return true
    }

    override fun go(link: Link, animated: Boolean, completion: () -> Unit): Boolean =
        go(Locator(link.href, link.type ?: "", link.title), animated, completion)

    override fun goForward(animated: Boolean, completion: () -> Unit): Boolean {
        if (currentWebView()?.scrollRight() == true) {
            updateLocator()
        } else if (resourcePager.currentItem < publication.readingOrder.size - 1) {
            pendingProgression = 0.0
            resourcePager.currentItem = resourcePager.currentItem + 1
        } else {
            return false
        }
        completion()
        return true
    }

    override fun goBackward(animated: Boolean, completion: () -> Unit): Boolean {
        if (currentWebView()?.scrollLeft() == true) {
            updateLocator()
        } else if (resourcePager.currentItem > 0) {
            pendingProgression = 1.0
            resourcePager.currentItem = resourcePager.currentItem - 1
        } else {
            return false
        }
        completion()
        return true
    }

    private fun currentWebView(): R2BasicWebView? = (adapter.getCurrentFragment() as? PageFragment)?.webView

    private fun locatorAt(index: Int, progression: Double): Locator {
        val link = publication.readingOrder[index]
        val count = publication.readingOrder.size
        return Locator(
            href = link.href,
            type = link.type ?: "",
            title = link.title,
            locations = Locator.Locations(
                progression = progression,
                position = index + 1,
                totalProgression = (index + progression) / count
            )
        )
    }

    private fun updateLocator() {
        val index = resourcePager.currentItem
        if (index !in publication.readingOrder.indices) {
            return
        }
        val current = locatorAt(index, currentWebView()?.progression ?: 0.0)
        locator.value = current
        navigatorDelegate?.locationDidChange(this, current)
    }
}
