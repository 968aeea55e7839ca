/*
 * Runs the e-book reader end to end under Robolectric. The first test saves a book built by
 * TestBooks.epub3 through EpubReader, opens it from the intent that checkBook started, and moves
 * through its outline dialog. The second signs in a user who owns goods 9001 and lets
 * EBookCheckActivity download book 403 from DevServer. It then checks the stored row, the file,
 * the chapter list and the reader intent. pageText reads what the current page's WebView last
 * loaded, and listIn finds the outline's ListView in the dialog. Both tests stop EpubReader's
 * server.
 */
package reader

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.db.dao.DownloadItemDao
import app.db.dao.EpubChaptersDao
import app.ebook.reader.EpubReader
import app.ebook.ui.EpubDownloadDialog
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.ebook.EBookCheckActivity
import cn.selnotia.app.android.ebook.epubreader.EpubActivity
import com.alibaba.fastjson.JSON
import devserver.DevServer
import digest.DigestUtils
import digest.Md5Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.readium.r2.navigator.pager.R2PagerAdapter
import org.readium.r2.navigator.pager.R2ViewPager
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import pager.PageFragment
import util.core.IntentExtras
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = ReaderTestApp::class)
class EpubActivityTest {

    @get:Rule
    val temp = TemporaryFolder()

    private fun pageText(activity: EpubActivity): String {
        // The pager's adapter gives the current page fragment, and the URL its WebView last loaded
        // is fetched again to read the page text.
        val adapter = activity.findViewById<R2ViewPager>(org.readium.r2.navigator.R.id.resourcePager).adapter as R2PagerAdapter
        val webView = (adapter.getCurrentFragment() as PageFragment).webView!!
        // The shadow WebView only records the URL it was given, so the test fetches that URL
        // itself to see the page's text.
        return URL(shadowOf(webView).lastLoadedUrl).readText()
    }

    /**
     * Depth-first: returns the view if it is a ListView, otherwise the first ListView among its
     * children in order, or null for a leaf view.
     */
    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    @Test
    fun checkedBookOpensOnItsFirstChapterAndTheOutlineJumpsToAnother() {
        val app = RuntimeEnvironment.getApplication()
        val file = TestBooks.epub3(temp.newFile("book.epub"))
        // The md5 saved is the file's own digest, so the check below finds the book intact.
        EpubReader.saveBook(11, "申论", "http://127.0.0.1/files/book.epub", Md5Utils.bytesToHexString(DigestUtils.digest(file.inputStream())), file.path)
        // The check answers 0 for this saved, matching book and records a start of the reader,
        // whose intent is used below.
        assertEquals(0, EpubReader.checkBook(app, 11, "http://127.0.0.1/files/book.epub", EpubReader.getBook(11)!!.md5!!))

        // the reader object keeps the settings of the first app it was made in (an earlier test class's):
        // the port it stored there is where this app's activity looks for it
        app.getSharedPreferences("org.readium.r2.settings", 0).edit()
            .putString("urn:uuid:1234-publicationPort", EpubReader.getPort().toString()).apply()
        // Built from the recorded intent, the activity opens with the same extras a real start
        // would carry.
        val activity = Robolectric.buildActivity(EpubActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("第一章", activity.findViewById<TextView>(R.id.tv_chapter_name).text.toString())
        assertTrue(pageText(activity).contains("一二三四五"))

        // the toolbar's outline lists the table of contents; a tap on an entry goes to its chapter
        activity.findViewById<TextView>(R.id.tv_outline).performClick()
        val list = listIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // Entries come in outline order, with the section listed between the two chapters.
        assertEquals(listOf("第一章", "第一节", "第二章"), (0 until list.adapter.count).map {
            (list.adapter.getView(it, null, list).findViewById<TextView>(R.id.tv_name)).text.toString()
        })
        // Index 2 is 第二章, the third entry.
        shadowOf(list).performItemClick(2)
        ShadowLooper.idleMainLooper()
        assertEquals("第二章", activity.findViewById<TextView>(R.id.tv_chapter_name).text.toString())
        assertTrue(pageText(activity).contains("上山打老虎"))
        // The book's stored locator now points at the second chapter's file.
        assertEquals("/OEBPS/text/ch2.xhtml", EpubReader.getBook(11)!!.locator!!.href)
        EpubReader.stopServer()
    }

    /** Runs the main looper, its clock going on with time, until [value] gives a result (downloads and loads run off it). */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            // With a duration, idleMainLooper also runs tasks that come due within those 20 ms,
            // which a plain idle() would leave queued.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aBoughtBookNotYetDownloadedIsFetchedStoredAndOpened() {
        DevServer.start()
        AccountManager.getInstance().login("epub-download", "secret")
        DevServer.grantGoods("epub-download", 9001L)
        // Any earlier row for book 403 is removed, so the check finds the book not yet downloaded.
        DownloadItemDao.findByItem("epub", 403)?.let { DownloadItemDao.delete(it) }
        val app = RuntimeEnvironment.getApplication()

        val check = Robolectric.buildActivity(EBookCheckActivity::class.java, EBookCheckActivity.createIntent(app, 403)).setup().get()
        // The download dialog appearing shows the check chose to fetch the book instead of opening
        // a stored copy.
        await { ShadowDialog.getLatestDialog() as? EpubDownloadDialog }
        // Starts of other activities are skipped, since each poll of nextStartedActivity consumes
        // the start it returns.
        val reader = await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == EpubActivity::class.java.name } }

        // the download is recorded and its file kept where the reader opens it from
        val row = DownloadItemDao.findByItem("epub", 403)!!
        val path = reader.getStringExtra("publicationPath")!!
        assertEquals(EpubReader.getBook(403)!!.path, path)
        // The row's md5 equals the digest of the kept file, so what was stored is what the
        // checksum describes.
        assertEquals(row.md5, Md5Utils.bytesToHexString(DigestUtils.digest(File(path).inputStream())))
        assertEquals(403L, reader.getLongExtra("bookId", -1))
        // The chapter list is stored as JSON text and holds this book's two chapters.
        assertEquals(2, JSON.parseArray(EpubChaptersDao.findByBookId(403)!!.chapters).size)
        assertEquals("年度时政热点汇编", IntentExtras.getPublication(reader)!!.metadata.title)
        // The check screen finishes itself once it has handed over to the reader.
        assertTrue(check.isFinishing)
        EpubReader.stopServer()
        // the file's address is signed for its user: unsigned, the file is refused, and not as an answer of 200
        assertEquals(403, (URL(row.url!!.substringBefore('?')).openConnection() as HttpURLConnection).responseCode)
    }
}
