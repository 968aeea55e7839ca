/*
 * Runs one local Readium publication server and keeps a per-book record of downloaded EPUBs,
 * stored as Gson JSON in PreferenceStore under STORE_NAME and keyed by book id. saveBook,
 * storeBook and saveLocator write that record, and the first two keep any reading position already
 * stored. To open a book, checkBook compares the url and md5 and then calls prepareBook.
 * prepareBook checks that the file exists and matches its digest, parses it, and calls
 * launchReader. launchReader registers the publication on the server, starting the server if
 * needed, before EpubActivity starts. Results are 0 on launch or one of the RESULT_ codes.
 */
package app.ebook.reader

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.common.AppUtils
import app.common.PreferenceStore
import app.reader.view.JsImageBridge
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.ebook.epubreader.EpubActivity
import cn.selnotia.app.android.ebook.epubreader.model.EpubBook
import cn.selnotia.app.android.image.ImageBrowserActivity
import cn.selnotia.app.android.utils.download.DownloadItemType
import com.google.gson.Gson
import digest.DigestUtils
import digest.Md5Utils
import download.cache.DownloadCache
import epub.publication.PubBox
import java.io.File
import java.io.FileInputStream
import java.net.ServerSocket
import org.readium.r2.shared.Injectable
import org.readium.r2.shared.publication.Locator
import org.readium.r2.streamer.parser.epub.EpubParser
import util.ErrorLogger
import util.core.IntentExtras
import webserver.ReadiumServer

object EpubReader {

    private const val TAG = "EpubReader"
    private const val EMPTY = ""
    private const val STORE_NAME = "selnotia__epub_reader"

    /**
     * Status codes returned by checkBook and prepareBook; 0 means the reader was launched.
     */
    const val RESULT_NOT_FOUND = 1000
    const val RESULT_URL_MISMATCH = 1001
    const val RESULT_FILE_MISSING = 1002
    const val RESULT_MD5_MISMATCH = 1003
    const val RESULT_ERROR = 1004

    /**
     * Read once, when EpubReader is first accessed, as are the port and server below.
     */
    private val appContext: Context = CallalinConfig.getContext()
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences("org.readium.r2.settings", Context.MODE_PRIVATE)
    private val port: Int
    private val server: ReadiumServer

    init {
        // Grab a free local port for the publication server
        val socket = ServerSocket(0)
        // The socket is closed before the server is built, so ReadiumServer can bind the assigned
        // port itself.
        port = socket.localPort
        socket.close()

        server = ReadiumServer(port, appContext)

        // Set once as a side effect of first access: an image chosen in a reader page opens in the
        // image browser as a one-item list.
        JsImageBridge.listener = object : JsImageBridge.ImageOpenListener {
            override fun onImageSelected(url: String) {
                ImageBrowserActivity.open(ArchApp.getApp(), listOf(url))
            }
        }
    }

    fun getPort(): Int {
        return port
    }

    fun startServer() {
        // Does nothing if the server is already running. A failed start is logged rather than
        // thrown, and the assets and scripts are added only if the server is running afterwards.
        if (!server.isRunning) {
            kotlin.runCatching {
                server.start()
            }.onFailure {
                ErrorLogger.logError(TAG, it.message, it)
            }
            if (server.isRunning) {
                server.setAssetManager(appContext.assets)
                server.addAssets(appContext.assets)
                server.addAssetsWithContext(appContext.assets, appContext)
                server.addInjectable(
                    appContext.assets.open("readium/scripts/crypto-sha256.js"),
                    "crypto-sha256.js", Injectable.Script
                )
                server.addInjectable(
                    appContext.assets.open("readium/scripts/highlight.js"),
                    "highlight.js", Injectable.Script
                )
                server.addInjectable(
                    appContext.assets.open("readium/scripts/selnotiaImg.js"),
                    "selnotiaImg.js", Injectable.Script
                )
            }
        }
    }

    fun stopServer() {
        if (server.isRunning) {
            server.stop()
        }
    }

    /**
     * For an existing record, the fields are replaced and the stored locator is kept through
     * storeBook. A new record is written without a locator.
     */
    fun saveBook(
        bookId: Long, name: String, url: String = EMPTY, md5: String = EMPTY, path: String
    ) {
        val book = getBook(bookId)
        if (book != null) {
            book.name = name
            book.url = url
            book.md5 = md5
            book.path = path
            storeBook(book)
        } else {
            PreferenceStore.putString(
                STORE_NAME,
                bookId.toString(),
                Gson().toJson(EpubBook(bookId, name, url, md5, path))
            )
        }
    }

    /**
     * Every field is overwritten except the locator. If a record exists, its stored locator
     * replaces whatever locator the caller put on book.
     */
    fun storeBook(book: EpubBook) {
        val store = getBook(book.id)
        if (store != null) {
            book.locator = store.locator
        }
        PreferenceStore.putString(
            STORE_NAME, book.id.toString(), Gson().toJson(book)
        )
    }

    /**
     * A missing key and JSON that Gson cannot parse both give null. The return inside runCatching
     * leaves getBook directly.
     */
    fun getBook(bookId: Long): EpubBook? {
        val json = PreferenceStore.getString(STORE_NAME, bookId.toString(), null)
        if (json != null) {
            runCatching {
                return Gson().fromJson(json, EpubBook::class.java)
            }
        }
        return null
    }

    /**
     * Does nothing when no record exists for bookId.
     */
    fun saveLocator(bookId: Long, locator: Locator) {
        val book = getBook(bookId)
        if (book != null) {
            book.locator = locator
            PreferenceStore.putString(
                STORE_NAME, book.id.toString(), Gson().toJson(book)
            )
        }
    }

    fun checkBook(context: Context, bookId: Long, url: String, md5: String): Int {
        val book = getBook(bookId)
        if (book != null) {
            // For example, a record with url "a" and md5 "b", checked with "a" and "b", goes on to
            // prepareBook. Any difference in either value gives RESULT_URL_MISMATCH, so a changed
            // md5 also reports a URL mismatch.
            return if (book.url == url
                && book.md5 == md5
            ) {
                prepareBook(context, bookId)
            } else {
                RESULT_URL_MISMATCH
            }
        }
        return RESULT_NOT_FOUND
    }

    fun prepareBook(context: Context, bookId: Long): Int {
        val book = getBook(bookId)
        if (book != null) {
            val path = book.path
            // A missing record or a null path gives RESULT_NOT_FOUND.
            if (path != null) {
                runCatching {
                    val file = File(path)
                    if (!file.exists()) {
                        // The stale download-cache entry is removed asynchronously before
                        // reporting the missing file.
                        DownloadCache.deleteItemAsync(DownloadItemType.EPUB.type, bookId)
                        return RESULT_FILE_MISSING
                    }
                    // The digest check is skipped when no md5 is stored. Otherwise the hex string
                    // must equal the stored value exactly, including case.
                    if (!book.md5.isNullOrBlank()) {
                        val digest = DigestUtils.digest(FileInputStream(file))
                        val md5 = Md5Utils.bytesToHexString(digest)
                        if (md5 != book.md5) {
                            DownloadCache.deleteItemAsync(DownloadItemType.EPUB.type, bookId)
                            return RESULT_MD5_MISMATCH
                        }
                    }
                    val parser = EpubParser()
                    val pubBox = parser.parse(path)
                    launchReader(context, pubBox, bookId, book.name, path)
                    return 0
                }
                // Any exception from the checks, the parse or the launch ends up here as
                // RESULT_ERROR.
                return RESULT_ERROR
            }
        }
        return RESULT_NOT_FOUND
    }

    private fun launchReader(
        context: Context = appContext,
        pubBox: PubBox?,
        bookId: Long,
        fileName: String,
        path: String
    ) {
        // Registering first means the server can serve the publication when the activity opens it.
        // A null pubBox returns early there but throws at the !! below.
        registerPublication(pubBox, fileName)
        val intent = Intent(context, EpubActivity::class.java)
        IntentExtras.putPublication(intent, pubBox!!.publicationRef)
        intent.putExtra("bookId", bookId)
        intent.putExtra("publicationFileName", fileName)
        intent.putExtra("publicationPath", path)
        AppUtils.startActivity2(context, intent)
    }

    fun registerPublication(pubBox: PubBox?, fileName: String) {
        if (pubBox == null) {
            return
        }
        startServer()
        val publication = pubBox.publicationRef
        val container = pubBox.containerRef
        val bookId = publication.metadata.identifier!!
        // The port is saved in the Readium settings preferences under
        // "<identifier>-publicationPort", using the publication's metadata identifier rather than
        // the app's book id.
        prefs.edit().putString("$bookId-publicationPort", port.toString()).apply()
        // The publication is served under "/<fileName>", with the user properties JSON path placed
        // in the style folder under filesDir.
        server.addPublication(
            publication, container, "/$fileName",
            appContext.filesDir
                .path + "/" + Injectable.Style.rawValue + "/UserProperties.json"
        )
    }

    fun getStatusMessage(status: Int): String {
        // Each known code, and any other value, gives the empty string.
        when (status) {
            RESULT_NOT_FOUND -> return EMPTY
            RESULT_URL_MISMATCH -> return EMPTY
            RESULT_FILE_MISSING -> return EMPTY
            RESULT_MD5_MISMATCH -> return EMPTY
            RESULT_ERROR -> return EMPTY
        }
        return EMPTY
    }
}
