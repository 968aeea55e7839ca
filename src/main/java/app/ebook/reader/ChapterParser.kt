/*
 * Turns a publication's reading order into chapter records holding href, media type and text
 * length, and stores them for one book as a single JSON string through the chapters DAO.
 * saveChapters keeps the reading order and calls buildChapter once per link. buildChapter fetches
 * a chapter body only from the local publication server, so it must run off the main thread.
 */
package app.ebook.reader

import android.text.Html
import androidx.annotation.WorkerThread
import app.db.dao.EpubChaptersDao
import cn.selnotia.app.android.ebook.epubreader.model.EpubChapter
import com.alibaba.fastjson.JSON
import java.net.InetAddress
import java.net.URI
import java.net.URL
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Publication

object ChapterParser {

    @WorkerThread
    fun saveChapters(bookId: Long, port: Int, epubName: String, readingOrder: List<Link>) {
        val chapters = ArrayList<EpubChapter>()
        readingOrder.forEach {
            chapters.add(buildChapter(port, epubName, it))
        }
        val json = JSON.toJSONString(chapters)
        EpubChaptersDao.saveChapters(bookId, json)
    }

    private fun buildChapter(port: Int, epubName: String, link: Link): EpubChapter {
        val href = link.href
        val type = link.type
        // Absolute hrefs are used as they are. Relative ones are resolved against the local server
        // URL for this epub name and port.
        val url = if (URI(href).isAbsolute) {
            URL(href)
        } else {
            URL(Publication.localUrlOf(epubName, port, href))
        }
        // A URL that does not point at the local server gives an empty body, so that chapter's
        // length is 0.
        val body = if (isPublicationUrl(url, port)) {
            url.readBytes().toString(Charsets.UTF_8)
        } else {
            ""
        }
        val bodyRegex = Html.fromHtml(body).toString()
            .replace("\n".toRegex(), "")
            .trim { it <= ' ' }
        val n = bodyRegex.indexOf('}') + 1
        val content = bodyRegex.substring(n)
        val chapter = EpubChapter()
        chapter.href = href
        chapter.type = type
        // The length counts the characters left after tags and newlines are removed and leading or
        // trailing characters up to ' ' are trimmed.
        chapter.length = bodyRegex.length
        return chapter
    }

    private fun isPublicationUrl(url: URL, port: Int): Boolean {
        // All three must hold for a local URL: http protocol, an explicit port equal to the server
        // port, and a loopback host.
        if (!url.protocol.equals("http", ignoreCase = true) || url.port != port) {
            return false
        }
        // If the host cannot be resolved, the URL counts as not local instead of throwing.
        return runCatching { InetAddress.getByName(url.host).isLoopbackAddress }.getOrDefault(false)
    }
}
