/*
 * Tests EpubReader, which keeps books by id and decides whether a stored book can be opened.
 * saveBook records a book's title, URL, checksum and path. checkBook compares those with the
 * request and with the file, then either starts EpubActivity with the parsed publication (result
 * 0) or returns one of the RESULT_ codes. Opening a book also starts a local server whose port is
 * written to the reader's SharedPreferences under the publication identifier. The test reads that
 * preference by reflection and fetches a chapter over HTTP. Because the expected results depend on
 * the first context the reader was given, the bad-book cases share a test with the good one.
 */
package reader

import android.content.SharedPreferences
import app.ebook.reader.EpubReader
import cn.selnotia.app.android.ebook.epubreader.EpubActivity
import cn.selnotia.app.android.ebook.epubreader.model.EpubBook
import digest.DigestUtils
import digest.Md5Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.core.IntentExtras
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = ReaderTestApp::class)
class EpubReaderTest {

    @get:Rule
    val temp = TemporaryFolder()

    private val url = "http://127.0.0.1/files/book.epub"

    /**
     * Hex string of the file's digest, in the same form that saveBook and checkBook are given as
     * the expected checksum.
     */
    private fun md5(file: File) = Md5Utils.bytesToHexString(DigestUtils.digest(file.inputStream()))

    @Test
    fun checkedBookOpensInReaderAndBadBooksGiveTheirResultCodes() {
        val app = RuntimeEnvironment.getApplication()
        val file = TestBooks.epub3(temp.newFile("book.epub"))
        EpubReader.saveBook(1, "申论", url, md5(file), file.path)

        // A result of 0 means checkBook launched the reader; the shadow application captures the
        // started intent checked next.
        assertEquals(0, EpubReader.checkBook(app, 1, url, md5(file)))

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EpubActivity::class.java.name, intent.component!!.className)
        assertEquals(1L, intent.getLongExtra("bookId", -1))
        assertEquals(file.path, intent.getStringExtra("publicationPath"))
        // The parsed publication travels inside the intent and is read back with IntentExtras.
        val publication = IntentExtras.getPublication(intent)!!
        // the reader finds the server port under the book's identifier and reads the chapter from it
        // (in the settings of the context the reader was first made with, which an earlier test class may have had)
        val settings = EpubReader::class.java.getDeclaredField("prefs").apply { isAccessible = true }.get(EpubReader) as SharedPreferences
        // The key is the identifier of the TestBooks.epub3 book followed by "-publicationPort".
        val port = settings.getString("urn:uuid:1234-publicationPort", null)
        assertEquals(EpubReader.getPort().toString(), port)
        val page = URL(Publication.localUrlOf("申论", EpubReader.getPort(), publication.readingOrder[0].href)).readText()
        // The served chapter holds the body text and also a script link to selnotiaImg.js that the
        // server added.
        assertTrue(page.contains("一二三四五") && page.contains("/scripts/selnotiaImg.js"))
        // Stops the server started while opening book 1, before the error cases run.
        EpubReader.stopServer()

        // the results of a bad book (the reader keeps the first app context, so this stays in one test)
        assertEquals(EpubReader.RESULT_NOT_FOUND, EpubReader.checkBook(app, 2, url, "x"))

        // Until this point book 2 has never been saved, which is why the earlier check returned
        // RESULT_NOT_FOUND.
        val other = TestBooks.epub3(temp.newFile("b.epub"))
        EpubReader.saveBook(2, "b", url, md5(other), other.path)
        // The file and checksum match, but the requested URL differs from the stored one by a
        // query string, and that alone produces the URL mismatch.
        assertEquals(EpubReader.RESULT_URL_MISMATCH, EpubReader.checkBook(app, 2, "$url?v=2", md5(other)))

        other.appendText("changed")
        // The stored and requested checksums are the same string here, so the expected mismatch
        // has to come from checking the file, whose content was just changed.
        EpubReader.saveBook(2, "b", url, "0".repeat(32), other.path)
        assertEquals(EpubReader.RESULT_MD5_MISMATCH, EpubReader.checkBook(app, 2, url, "0".repeat(32)))

        // right checksum, but not an EPUB
        val junk = temp.newFile("junk.epub").apply { writeText("not a zip") }
        val junkMd5 = md5(junk)
        EpubReader.saveBook(2, "b", url, junkMd5, junk.path)
        // The checksum matches the junk file, so the check gets as far as parsing; the parse fails
        // and the general error code comes back.
        assertEquals(EpubReader.RESULT_ERROR, EpubReader.checkBook(app, 2, url, junkMd5))

        junk.delete()
        // With the file deleted, the missing-file code wins even though the saved checksum was
        // right.
        assertEquals(EpubReader.RESULT_FILE_MISSING, EpubReader.checkBook(app, 2, url, junkMd5))
    }

    @Test
    fun readingPositionSurvivesStoringTheBookAgain() {
        // The path and checksum are arbitrary strings, since saving and reading a record is all
        // this test needs.
        EpubReader.saveBook(3, "c", url, "m", "/p")
        val locator = Locator("/OEBPS/text/ch2.xhtml", "application/xhtml+xml", "第二章", Locator.Locations(progression = 0.5, position = 2))
        EpubReader.saveLocator(3, locator)

        // storeBook overwrites the record with a new checksum and path; the assertions require
        // that the locator saved earlier is carried over.
        EpubReader.storeBook(EpubBook(3, "c", url, "m2", "/p2"))

        val book = EpubReader.getBook(3)!!
        assertEquals("m2", book.md5)
        assertEquals(locator, book.locator)
    }
}
