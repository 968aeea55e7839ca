/*
 * Tests two parts of reader display. ReaderSettings saves the font size to SharedPreferences and
 * writes the resulting CSS user properties as a JSON array to styles/UserProperties.json in the
 * app's files folder. ReadiumServer serves a parsed publication's resources over local HTTP, adds
 * injected scripts to the pages and serves its own stylesheet. The server test then points
 * ChapterParser at the running server to build the chapter index stored in EpubChaptersDao.
 */
package reader

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.db.dao.EpubChaptersDao
import app.ebook.reader.ChapterParser
import app.ebook.reader.ReaderSettings
import com.alibaba.fastjson.JSON
import cn.selnotia.app.android.ebook.epubreader.model.EpubChapter
import epub.publication.PubBox
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.readium.r2.navigator.pager.R2ViewPager
import org.readium.r2.shared.Injectable
import org.readium.r2.shared.publication.Publication
import org.readium.r2.streamer.parser.epub.EpubParser
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import webserver.ReadiumServer
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = ReaderTestApp::class)
class ReaderSettingsAndServerTest {

    @get:Rule
    val temp = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun fontSizeIsSavedAndWrittenToUserProperties() {
        val prefs = context.getSharedPreferences("org.readium.r2.settings", Context.MODE_PRIVATE)
        // commit writes synchronously, so the font family is already stored when ReaderSettings is
        // built on the next line; the font override expected later depends on it.
        prefs.edit().putInt("fontFamily", 2).commit()
        val settings = ReaderSettings(prefs, context, mutableMapOf())
        settings.setResourcePager(R2ViewPager(context))

        settings.setFontSize(3)

        assertEquals(3, prefs.getInt("fontSize", -1))
        val json = JSONArray(File(context.filesDir, "styles/UserProperties.json").readText())
        // Each array element is an object with a name and a value; this turns the array into a map
        // from property name to value.
        val values = (0 until json.length()).associate { json.getJSONObject(it).let { p -> p.getString("name") to p.getString("value") } }
        assertEquals("160%", values["--USER__fontSize"])
        // a font other than "Original" turns the font override on
        assertEquals("readium-font-on", values["--USER__fontOverride"])
        assertEquals(-1, settings.getBackgroundColor())
    }

    @Test
    fun serverServesPublicationResourcesWithInjectedScripts() {
        val box: PubBox = EpubParser().parse(TestBooks.epub3(temp.newFile("b.epub")).path)!!
        // Binding to port 0 lets the system pick a free port, and use closes the socket at once so
        // the server can take that port.
        val port = ServerSocket(0).use { it.localPort }
        val server = ReadiumServer(port, context)
        server.start()
        try {
            server.addInjectable("var x = 1;".byteInputStream(), "test.js", Injectable.Script)
            // The publication is mounted at "/My Book". localUrlOf is given the same name without
            // the slash and builds the matching URL.
            server.addPublication(box.publicationRef, box.containerRef, "/My Book", null)

            val url = Publication.localUrlOf("My Book", port, box.publicationRef.readingOrder[0].href)
            val page = URL(url).readText()
            // The injected script is linked under /scripts/ with the name given, placed
            // immediately before </head>.
            assertTrue(page.contains("<script type=\"text/javascript\" src=\"/scripts/test.js\"></script></head>"))
            // selnotia-page.css is not part of the book; the server provides it under /styles.
            assertTrue(URL("http://127.0.0.1:$port/styles/selnotia-page.css").readText().contains("column-width"))
            assertTrue(page.contains("一二三四五"))
            assertEquals("var x = 1;", URL("http://127.0.0.1:$port/scripts/test.js").readText())

            // openConnection is used because readText would throw on an error status, while here
            // the 404 code itself is what the test checks.
            val missing = URL(Publication.localUrlOf("My Book", port, "/OEBPS/none.xhtml")).openConnection() as HttpURLConnection
            assertEquals(404, missing.responseCode)

            // the chapter index reads each resource from the server and keeps its text length
            ChapterParser.saveChapters(5, port, "My Book", box.publicationRef.readingOrder)
            // 5 is the book id the index was stored under by the saveChapters call.
            val chapters = JSON.parseArray(EpubChaptersDao.findByBookId(5)!!.chapters, EpubChapter::class.java)
            assertEquals(listOf("/OEBPS/text/ch1.xhtml", "/OEBPS/text/ch2.xhtml"), chapters.map { it.href })
            // The length counts the text of the whole document, which is the title, the h1 heading
            // and the paragraph joined with no separator. For ch1 that is 3 + 3 + 5 = 11
            // characters.
            assertEquals("第一章第一章一二三四五".length, chapters[0].length)
        } finally {
            server.stop()
        }
    }
}
