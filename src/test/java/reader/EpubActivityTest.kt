package reader

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.ebook.reader.EpubReader
import cn.selnotia.app.android.R
import cn.selnotia.app.android.ebook.epubreader.EpubActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import pager.PageFragment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = ReaderTestApp::class)
class EpubActivityTest {

    @get:Rule
    val temp = TemporaryFolder()

    private fun pageText(activity: EpubActivity): String {
        val adapter = activity.findViewById<R2ViewPager>(org.readium.r2.navigator.R.id.resourcePager).adapter as R2PagerAdapter
        val webView = (adapter.d() as PageFragment).webView!!
        return URL(shadowOf(webView).lastLoadedUrl).readText()
    }

    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    @Test
    fun checkedBookOpensOnItsFirstChapterAndTheOutlineJumpsToAnother() {
        val app = RuntimeEnvironment.getApplication()
        val file = TestBooks.epub3(temp.newFile("book.epub"))
        EpubReader.saveBook(11, "申论", "http://127.0.0.1/files/book.epub", Md5Utils.bytesToHexString(DigestUtils.digest(file.inputStream())), file.path)
        assertEquals(0, EpubReader.checkBook(app, 11, "http://127.0.0.1/files/book.epub", EpubReader.getBook(11)!!.md5!!))

        // the reader object keeps the settings of the first app it was made in (an earlier test class's):
        // the port it stored there is where this app's activity looks for it
        app.getSharedPreferences("org.readium.r2.settings", 0).edit()
            .putString("urn:uuid:1234-publicationPort", EpubReader.getPort().toString()).apply()
        val activity = Robolectric.buildActivity(EpubActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("第一章", activity.findViewById<TextView>(R.id.tv_chapter_name).text.toString())
        assertTrue(pageText(activity).contains("一二三四五"))

        // the toolbar's outline lists the table of contents; a tap on an entry goes to its chapter
        activity.findViewById<TextView>(R.id.tv_outline).performClick()
        val list = listIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
        assertEquals(listOf("第一章", "第一节", "第二章"), (0 until list.adapter.count).map {
            (list.adapter.getView(it, null, list).findViewById<TextView>(R.id.tv_name)).text.toString()
        })
        shadowOf(list).performItemClick(2)
        ShadowLooper.idleMainLooper()
        assertEquals("第二章", activity.findViewById<TextView>(R.id.tv_chapter_name).text.toString())
        assertTrue(pageText(activity).contains("上山打老虎"))
        assertEquals("/OEBPS/text/ch2.xhtml", EpubReader.getBook(11)!!.locator!!.href)
        EpubReader.stopServer()
    }
}
