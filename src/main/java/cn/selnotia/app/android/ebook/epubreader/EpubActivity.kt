/*
 * Hosts an EPUB reader screen on top of the Readium activity, adding a custom toolbar for closing,
 * font size, chapter jumps and a whole-book progress slider. In onCreate it builds the outline,
 * loads per-chapter lengths for the book from the database and lays them end to end so a single
 * float can map to a chapter and a position inside it. Every change to currentLocator is saved,
 * then drives the toolbar progress, the chapter name and the page counter through updateProgress
 * and updateChapterInfo. The navigation overrides and toggleActionBar post toolbar show/hide work
 * on the main dispatcher. A font-size change stores the reading position in pendingLocator, and b
 * scrolls back to it when the matching WebView calls in.
 */
package cn.selnotia.app.android.ebook.epubreader

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.ebook.epubreader.model.EpubChapter
import cn.selnotia.app.android.ebook.viewmodel.EBookViewModel
import app.common.AppUtils
import app.common.StatisticUtils
import app.db.dao.EpubChaptersDao
import app.ebook.reader.EpubReader
import app.ebook.reader.PublicationUtils
import app.ebook.reader.ReaderSettings
import app.reader.view.LocatorListener
import pager.PageFragment
import com.alibaba.fastjson.JSON
import com.noober.background.BackgroundLibrary
import kotlin.Pair
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.readium.r2.navigator.epub.R2EpubActivity
import org.readium.r2.shared.ReadiumCSSName
import org.readium.r2.shared.publication.ContentLayout
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import util.PackageUtils

class EpubActivity : R2EpubActivity(), CoroutineScope, LocatorListener {

    /**
     * Chapters from the stored JSON; after onCreate each has startPosition and endPosition as
     * cumulative offsets, with lengths 100, 300 and 600 giving ranges 0–100, 100–400 and 400–1000.
     */
    private val chapters = mutableListOf<EpubChapter>()
    private lateinit var viewModel: EBookViewModel

    private lateinit var epubReaderSettings: ReaderSettings

    /**
     * Set once in onCreate; updateChapterInfo checks that it is initialized before using it.
     */
    private lateinit var outline: List<Pair<Int, Link>>

    // 调整字号后，页面重新加载时需要恢复的阅读位置
    private var pendingLocator: Locator? = null

    /**
     * Sum of all chapter lengths, the denominator that turns a position into whole-book progress;
     * it stays 0 when no chapter record exists.
     */
    private var totalLength: Int = 0

    /**
     * Looked up through findViewById on every access rather than cached.
     */
    private val toolbar: EpubToolbar
        get() = findViewById(R.id.toolbar)

    /**
     * Main dispatcher, so every launch in this class runs its toolbar work on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        BackgroundLibrary.inject(this)
        super.onCreate(savedInstanceState)

        // 0 is a fully transparent colour, so content shows through the status bar.
        window.statusBarColor = 0
        window.navigationBarColor = Color.WHITE
        PackageUtils.setLightStatusBar(true, this)

        viewModel = ViewModelProvider(this, ArchApp.getViewModelFactory()).get(EBookViewModel::class.java)

        toolbar.setOnCloseListener(object : EpubToolbar.OnCloseListener {
            override fun onClose() {
                onBackPressed()
            }
        })
        toolbar.setOnDismissListener(object : EpubToolbar.OnDismissListener {
            override fun onDismiss() {
                toggleActionBar()
            }
        })
        toolbar.setOnFontSizeChangedListener(object : EpubToolbar.OnFontSizeChangedListener {
            override fun onFontSizeChanged(fontSize: Int) {
                // The position is rebuilt from its JSON form before the size changes, so b can
                // restore that progression afterwards.
                currentLocator.value?.let { pendingLocator = Locator.fromJSON(it.toJSON()) }
                epubReaderSettings.setFontSize(fontSize)
            }
        })

        // Jumps to a table-of-contents entry, scrolling inside the current WebView when it already
        // shows that resource and navigating otherwise.
        toolbar.setOnChapterChangedListener(object : EpubToolbar.OnChapterChangedListener {
            override fun onChapterChanged(locator: Locator) {
                val pageFragment = adapter.getCurrentFragment() as? PageFragment
                val webView = pageFragment?.webView
                if (webView != null) {
                    // Drops the anchor, so "text/ch2.xhtml#s1" matches against "text/ch2.xhtml"; a
                    // '#' at index 0 is kept because the test is > 0.
                    val href = if (locator.href.indexOf("#") > 0) {
                        locator.href.substring(0, locator.href.indexOf("#"))
                    } else {
                        locator.href
                    }
                    val loc = locator.locations
                    val progression = loc.progression
                    if (AppUtils.getBooleanOrDefault(webView.resourceUrl?.endsWith(href), false)) {
                        // The last fragment is used, and its first character, normally '#', is
                        // stripped before scrolling to that id.
                        val fragment = loc.fragments.lastOrNull()
                        if (fragment != null && fragment.isNotEmpty()) {
                            webView.scrollToId(fragment.substring(1))
                            toggleActionBar()
                            return
                        }
                        if (progression != null) {
                            webView.scrollToPosition(progression)
                            toggleActionBar()
                            return
                        }
                    }
                }
                // Reached when there is no current WebView, it shows another resource, or the
                // locator has neither a fragment nor a progression.
                go(locator, false) {}
                hideActionBar()
            }
        })

        toolbar.setOnProgressChangedListener(object : EpubToolbar.OnProgressChangedListener {
            // Maps a slider value in 0..1 to a chapter and a progression inside it.
            override fun onProgressChanged(progress: Float) {
                if (chapters.isEmpty()) {
                    return
                }

                // Picks the first chapter whose end lies beyond progress; exactly 1.0 is sent to
                // the last chapter, since no end progress lies past it.
                val chapter =
                    if (progress != 1.0f) {
                        chapters.firstOrNull { progress < it.getEndProgress(totalLength) }
                    } else {
                        chapters.last()
                    } ?: return

                // Offset from the chapter start in length units, truncated, divided by chapter
                // length: a start progress of 0.1, progress 0.25, totalLength 1000 and length 300
                // give 150 / 300 = 0.5.
                val progressInChapter =
                    ((progress - chapter.getStartProgress(totalLength)) * totalLength).toInt().toDouble() / chapter.length
                val pageFragment = adapter.getCurrentFragment() as? PageFragment
                val webView = pageFragment?.webView ?: return
                val url = chapter.href ?: return
                val href = if (url.indexOf("#") > 0) {
                    url.substring(0, url.indexOf("#"))
                } else {
                    url
                }
                // Scrolls in place when the loaded resource already is this chapter; otherwise a
                // new Locator carrying the progression is built and passed to go.
                if (AppUtils.getBooleanOrDefault(webView.resourceUrl?.endsWith(href), false)) {
                    webView.scrollToPosition(progressInChapter)
                } else {
                    go(
                        Locator(chapter.href, chapter.type, publication.metadata.title, Locator.Locations(progression = progressInChapter)),
                        false
                    ) {}
                }
            }
        })

        this.outline = PublicationUtils.buildOutline(this.publication)
        toolbar.setOutline(this.publication, this.outline)

        setSupportActionBar(toolbar)

        navigatorDelegate = this

        // -1 is used when the intent carries no bookId.
        bookId = this.intent.getLongExtra("bookId", -1)

        // 将书籍按照章节位置和阅读进度对应起来
        val chaptersEntity = EpubChaptersDao.findByBookId(bookId)
        totalLength = 0
        if (chaptersEntity != null && chaptersEntity.chapters != null) {
            // The parsed list is appended in stored order, and the loop below relies on that order
            // to assign cumulative positions.
            JSON.parseArray(chaptersEntity.chapters, EpubChapter::class.java)
                .apply { chapters.addAll(this) }
            for (chapter in chapters) {
                chapter.startPosition = totalLength
                totalLength += chapter.length
                chapter.endPosition = totalLength
            }
        }

        val constraint = findViewById<View>(org.readium.r2.navigator.R.id.constraint)
        var currentIndex = 0

        // Keeps one page on each side of the current one alive in the pager.
        resourcePager.offscreenPageLimit = 1

        val links = publication.readingOrder
        var findIndex = -1
        // Finds the reading-order index whose href equals the current locator; findIndex stays -1
        // when none matches or no locator is set yet.
        for (i in 0 until links.size) {
            if (links[i].href == currentLocator.value?.href) {
                findIndex = currentIndex
                break
            }
            currentIndex++
        }
        currentPagerPosition = findIndex

        resourcePager.currentItem = currentPagerPosition
        // 上下留出padding
        ViewCompat.setOnApplyWindowInsetsListener(resourcePager) { view, windowInsetsCompat ->
            view.setPadding(view.paddingLeft, windowInsetsCompat.systemWindowInsetTop + AppUtils.dp2px(10), view.paddingRight, AppUtils.dp2px(10))
            // The toolbar takes the bottom system inset as padding, so its controls sit above the
            // navigation bar.
            toolbar.setPadding(toolbar.paddingLeft, toolbar.paddingTop, toolbar.paddingRight, windowInsetsCompat.systemWindowInsetBottom)
            windowInsetsCompat
        }

        // scroll type is only kept for cjk-vertical layouts
        if (publication.cssStyle != ContentLayout.CJK_VERTICAL.name) {
            // Removes the scroll option from the settings preset before ReaderSettings is built
            // from it.
            publication.userSettingsUIPreset.remove(ReadiumCSSName.ref("scroll"))
        }

        epubReaderSettings = ReaderSettings(preferences, this, publication.userSettingsUIPreset)
        epubReaderSettings.setResourcePager(resourcePager)

        // set the background color
        constraint.setBackgroundColor(epubReaderSettings.getBackgroundColor())
        resourcePager.setBackgroundColor(epubReaderSettings.getBackgroundColor())

        // Requests immersive fullscreen with hidden status and navigation bars for the reading
        // pages.
        resourcePager.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE
            )

        // Starts hidden without animation, so the screen opens without a visible toolbar
        // transition.
        hideActionBar(false)


        // Each new position is persisted for this book first, then reflected in the progress
        // slider and the chapter labels.
        currentLocator.observe(this, Observer { locator ->
            locator?.apply {
                EpubReader.saveLocator(bookId, this)
                updateProgress(this)
                updateChapterInfo(this)
            }
        })
        // The book fetch runs on the thread pool, keeping it off the main thread during onCreate.
        ThreadPool.execute { viewModel.fetchEBookSafely(bookId) }
        // 恢复上次的阅读位置
        EpubReader.getBook(bookId)?.locator?.let {
            // Navigating through the overridden go also hides the toolbar.
            go(it, false) {}
        }
        StatisticUtils.onEvent("电子书阅读-页面展现")
    }


    /**
     * Showing first pushes the current location into the toolbar and refreshes it, so the controls
     * match where the reader is.
     */
    private fun showActionBar() {
        supportActionBar?.apply {
            if (!this.isShowing) {
                this.setShowHideAnimationEnabled(true)
                toolbar.setCurrentLocation(currentLocator.value)
                toolbar.refresh()
                this.show()
            }
        }
    }

    private fun toggleActionBarOnUi() {
        supportActionBar?.apply {
            this.setShowHideAnimationEnabled(true)
            if (this.isShowing) {
                this.hide()
            } else {
                toolbar.setCurrentLocation(currentLocator.value)
                toolbar.refresh()
                this.show()
            }
        }
    }

    /**
     * Does nothing when the bar is already hidden; onCreate passes false to skip the animation.
     */
    private fun hideActionBar(isShowHideAnimationEnabled: Boolean = true) {
        supportActionBar?.apply {
            if (this.isShowing) {
                this.setShowHideAnimationEnabled(isShowHideAnimationEnabled)
                this.hide()
            }
        }
    }

    /**
     * The superclass result is returned unchanged; hiding the toolbar is posted to the main
     * dispatcher rather than run inline.
     */
    override fun goForward(animated: Boolean, completion: () -> Unit): Boolean {
        val result = super.goForward(animated, completion)
        launch {
            hideActionBar()
        }
        return result;
    }


    override fun go(locator: Locator, animated: Boolean, completion: () -> Unit): Boolean {
        val result = super.go(locator, animated, completion)
        launch {
            hideActionBar()
        }
        return result;
    }

    override fun goBackward(animated: Boolean, completion: () -> Unit): Boolean {
        val result = super.goBackward(animated, completion)
        launch {
            hideActionBar()
        }

        return result
    }

    /**
     * Hides the page counter; b shows it again through updateChapterInfo with skipShow true.
     */
    override fun a(view: WebView) {
        findViewById<TextView>(R.id.tv_chapter_page).visibility = View.GONE
    }

    override fun b(view: WebView) {
        super.b(view)
        // Only acts when a position is pending from a font-size change and the view passed in is
        // the current page's WebView; otherwise pendingLocator is kept for a later call.
        this.pendingLocator?.locations?.progression?.let { progression ->
            val fragment = adapter.getCurrentFragment() as? PageFragment
            val webView = fragment?.webView
            // 页面加载完成后恢复调整字号前的阅读位置
            if (webView != null && webView == view) {
                this.pendingLocator = null
                webView.scrollToPosition(progression)
            }
        }
        // Progress and labels are recomputed because the page count can change when the page loads
        // again.
        currentLocator.value?.apply {
            updateProgress(this)
            updateChapterInfo(this, true)
        }
    }

    /**
     * The superclass toggle runs first, and then the support action bar is toggled on the main
     * dispatcher.
     */
    override fun toggleActionBar() {
        super.toggleActionBar()
        launch {
            toggleActionBarOnUi()
        }
    }

    /**
     * skipShow true makes the page counter visible again; the observer passes false and leaves its
     * visibility as it is.
     */
    private fun updateChapterInfo(locator: Locator, skipShow: Boolean = false) {
        if (this::outline.isInitialized) {
            findViewById<TextView>(R.id.tv_chapter_name).text = PublicationUtils.findHref(outline, locator.href) ?: ""
        }

        val fragment = adapter.getCurrentFragment() as? PageFragment
        val webView = fragment?.webView
        if (webView == null) {
            return;
        }
        // Page numbers are recomputed before reading mCurItem and numPages.
        webView.calculateCurrentItem()
        val pageTextView = findViewById<TextView>(R.id.tv_chapter_page)
        // The shown page is clamped to the total: mCurItem 4 with numPages 5 shows "5/5", and so
        // does mCurItem 5.
        pageTextView.text = min(webView.mCurItem + 1, webView.numPages).toString() + "/" + webView.numPages
        if (skipShow) {
            findViewById<TextView>(R.id.tv_chapter_page).visibility = View.VISIBLE
        }
    }

    /**
     * Turns a locator into whole-book progress: a chapter starting at 100 with length 300 and
     * progression 0.5 gives 100 + 150 = 250, and 250 / 1000 = 0.25 on the slider.
     */
    private fun updateProgress(locator: Locator) {
        for (chapter in chapters) {
            val index = locator.href.indexOf('#')
            // Any anchor, even at index 0, is cut off before comparing hrefs; a missing
            // progression counts as 0.0, and the slider is left unchanged when no chapter matches.
            if (index >= 0) {
                if (chapter.href == locator.href.subSequence(0, index)) {
                    val progress = chapter.startPosition + (chapter.length * (locator.locations.progression ?: 0.0)).toInt()
                    this.toolbar.setProgress(progress.toFloat() / totalLength.toFloat())
                    break
                }
            } else {
                if (chapter.href == locator.href) {
                    val progress = chapter.startPosition + (chapter.length * (locator.locations.progression ?: 0.0)).toInt()
                    this.toolbar.setProgress(progress.toFloat() / totalLength.toFloat())
                    break
                }
            }
        }
    }
}
