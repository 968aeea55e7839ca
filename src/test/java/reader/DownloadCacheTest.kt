/*
 * Exercises DownloadCache for the "epub" type using local file URLs. It covers status checks
 * against a checksum, downloading into the cache, resolving the stored file, and dropping records
 * whose checksum no longer matches or whose file is gone. Callbacks arrive through the main
 * looper, so status and resolve keep the first answer in a local variable and await idles the
 * looper until that variable is set. DownloadItemDao rows are read directly to see when a record
 * has been dropped. Each test uses its own item id: 7, 8 or 9.
 */
package reader

import android.os.Looper
import app.db.dao.DownloadItemDao
import cn.selnotia.app.android.utils.download.DownloadItemStatus
import digest.DigestUtils
import digest.Md5Utils
import download.cache.DownloadCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = ReaderTestApp::class)
class DownloadCacheTest {

    @get:Rule
    val temp = TemporaryFolder()

    /** The database outlives each test: e-book screens run earlier may have left their own "epub" rows. */
    @Before
    fun clearEpubRows() {
        // Deleting every epub row, not only ids 7 to 9, means the empty list checked at the end of
        // corruptFileIsDroppedOnResolve depends on this class alone.
        DownloadItemDao.listByType("epub").forEach { DownloadItemDao.delete(it) }
    }

    /** Runs the main looper until [value] gives a result. */
    private fun <T> await(value: () -> T?): T {
        // Each round idles first and then checks, so a value that was already posted is returned
        // without sleeping. After 10 s it throws, since the non-null return type leaves no way to
        // return nothing.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun status(id: Long, url: String, md5: String): DownloadItemStatus {
        var result: DownloadItemStatus? = null
        DownloadCache.downloadWithCallback("epub", id, url, md5, object : DownloadCache.TripleCallback<String, Long, DownloadItemStatus> {
            override fun onResult(v1: String, v2: Long, v3: DownloadItemStatus) {
                result = v3
            }
        })
        return await { result }
    }

    private fun resolve(id: Long): Pair<String?, String?> {
        var result: Pair<String?, String?>? = null
        DownloadCache.resolveLocalFile("epub", id, object : DownloadCache.PairCallback<String, String> {
            override fun onResult(v1: String?, v2: String?) {
                // Only the first answer is kept, so a later callback cannot replace what resolve
                // returns.
                if (result == null) result = v1 to v2
            }
        })
        return await { result }
    }

    @Test
    fun downloadsIntoCacheThenChecksStatusAndChecksum() {
        val source = temp.newFile("book.epub").apply { writeText("epub bytes") }
        val url = source.toURI().toString()
        // The checksum is taken from the source file itself, so it matches what the download
        // writes.
        val md5 = Md5Utils.hexDigest(DigestUtils.digestStream(source.inputStream()))

        // Nothing has been stored for id 7 yet, so the status is NONE before the download.
        assertEquals(DownloadItemStatus.NONE, status(7, url, md5))

        var downloadId: Long? = null
        DownloadCache.download("epub", 7, url, md5) { downloadId = it }
        await { downloadId }
        // status is asked again on each poll until it reports DOWNLOADED, since the download may
        // complete only after its id has been handed back.
        assertEquals(DownloadItemStatus.DOWNLOADED, await { status(7, url, md5).takeIf { it == DownloadItemStatus.DOWNLOADED } })

        // the file lands under download/<type>/<id>-<md5 of the url>
        val (_, path) = resolve(7)
        // The name joins the item id with the MD5 hex of the URL: "7-" followed by 32 hex
        // characters.
        assertEquals("7-" + DigestUtils.md5Hex(url), File(path!!).name)
        assertEquals("epub", File(path).parentFile!!.name)
        assertEquals("epub bytes", File(path).readText())

        // a changed checksum on the server drops the record
        assertEquals(DownloadItemStatus.NONE, status(7, url, "other"))
        // The row is dropped later than the status answer, so its absence is polled: true means
        // gone, and null means keep waiting.
        await { if (DownloadItemDao.findByItem("epub", 7) == null) true else null }
    }

    @Test
    fun corruptFileIsDroppedOnResolve() {
        val source = temp.newFile("b2.epub").apply { writeText("good") }
        val url = source.toURI().toString()
        var downloadId: Long? = null
        // The checksum given is a fixed string, not the digest of the file's text, so the file is
        // stored but fails the check when it is resolved.
        DownloadCache.download("epub", 8, url, "0123456789abcdef0123456789abcdef") { downloadId = it }
        await { downloadId }
        await { status(8, url, "0123456789abcdef0123456789abcdef").takeIf { it == DownloadItemStatus.DOWNLOADED } }

        // resolve answers null for both the first and second values when the stored file does not
        // match its checksum.
        assertEquals(null to null, resolve(8))
        await { if (DownloadItemDao.findByItem("epub", 8) == null) true else null }
        assertNull(DownloadItemDao.findByItem("epub", 8))
        // An empty epub list here relies on clearEpubRows having run before this test.
        assertTrue(DownloadItemDao.listByType("epub").isEmpty())
    }

    @Test
    fun aDownloadWhoseFileIsGoneIsAnsweredOnce() {
        val source = temp.newFile("b3.epub").apply { writeText("gone") }
        val url = source.toURI().toString()
        val md5 = Md5Utils.hexDigest(DigestUtils.digestStream(source.inputStream()))
        var downloadId: Long? = null
        DownloadCache.download("epub", 9, url, md5) { downloadId = it }
        await { downloadId }
        await { status(9, url, md5).takeIf { it == DownloadItemStatus.DOWNLOADED } }
        // Deleting the file behind a DOWNLOADED record sets up the case that resolveLocalFile is
        // checked on next.
        assertTrue(File(resolve(9).second!!).delete())

        // the stored file is gone: the caller hears null once, and the record is dropped
        val answers = AtomicInteger()
        DownloadCache.resolveLocalFile("epub", 9, object : DownloadCache.PairCallback<String, String> {
            override fun onResult(v1: String?, v2: String?) {
                answers.incrementAndGet()
            }
        })
        await { answers.get().takeIf { it > 0 } }
        await { if (DownloadItemDao.findByItem("epub", 9) == null) true else null }
        // The extra sleep and idle give a second answer time to arrive before the count is
        // checked.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        // There must be exactly one answer, even though the record is dropped as well.
        assertEquals(1, answers.get())
    }
}
