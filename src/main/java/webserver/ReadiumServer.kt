/*
 * Serves Readium publications from a loopback HTTP server so a web view can load them by URL.
 * Callers register files to inject with addInjectable and each publication with addPublication.
 * serve answers a request by checking, in order, injected files, the two generated stylesheets,
 * app assets, and then the publication whose name is the longest matching path prefix. HTML
 * resources are decoded as UTF-8 and get link and script tags for the page style, the user style
 * and every registered style and script.
 */
package webserver

import android.content.Context
import android.content.res.AssetManager
import app.container.Container
import fi.iki.elonen.NanoHTTPD
import org.json.JSONArray
import org.readium.r2.shared.Injectable
import org.readium.r2.shared.format.Format
import org.readium.r2.shared.format.MediaType
import org.readium.r2.shared.publication.Publication
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The local publication server on the loopback interface. A publication added under "/name" has
 * its resources at http://127.0.0.1:port/name/href; HTML resources get the injected scripts and
 * styles and the saved user settings (/styles/UserProperties.css). Injected files are at /scripts/, /styles/ and /fonts/, the
 * app's assets at /assets/.
 */
class ReadiumServer(port: Int, context: Context) : NanoHTTPD("127.0.0.1", port) {

    /**
     * Keeps the publication, which gives a link's media type, together with the container its
     * bytes are read from.
     */
    private class Entry(val publication: Publication, val container: Container)

    /**
     * Keyed by the name without its leading slash, so "/book" and "book" are one entry, and a
     * second add under a name replaces the first. A concurrent map, because NanoHTTPD serves
     * requests on its own threads.
     */
    private val publications = ConcurrentHashMap<String, Entry>()

    private val injectables = ConcurrentHashMap<String, ByteArray>()

    /**
     * Paths linked from every HTML page, in registration order. Copy-on-write, so inject can
     * iterate while more are added.
     */
    private val scripts = CopyOnWriteArrayList<String>()

    private val styles = CopyOnWriteArrayList<String>()

    private var assetManager: AssetManager? = null

    /**
     * One path shared by all publications: each addPublication call replaces it, null included.
     */
    private var userPropertiesPath: String? = null

    val isRunning: Boolean
        get() = isAlive

    fun setAssetManager(assets: AssetManager) {
        assetManager = assets
    }

    fun addAssets(assets: AssetManager) {
        assetManager = assets
    }

    fun addAssetsWithContext(assets: AssetManager, context: Context) {
        assetManager = assets
    }

    /**
     * Reads the whole stream into memory and closes it. Adding the same file again replaces its
     * bytes but does not link it twice. Fonts are only served, never linked.
     */
    fun addInjectable(stream: java.io.InputStream, fileName: String, injectable: Injectable) {
        val path = "/" + injectable.rawValue + "/" + fileName
        injectables[path] = stream.use { it.readBytes() }
        when (injectable) {
            Injectable.Script -> if (path !in scripts) scripts.add(path)
            Injectable.Style -> if (path !in styles) styles.add(path)
            Injectable.Font -> {}
        }
    }

    fun addPublication(publication: Publication, container: Container, fileName: String, userPropertiesPath: String?) {
        publications[fileName.removePrefix("/")] = Entry(publication, container)
        this.userPropertiesPath = userPropertiesPath
    }

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        // Injected files are matched first, so one registered under a generated stylesheet's path
        // would be served instead of it.
        injectables[uri]?.let { return bytes(it, mimeOf(uri)) }
        if (uri == PAGE_STYLE) return bytes(PAGE_CSS.toByteArray(), MediaType.CSS.toString())
        // Built on each request, so a change to the settings file shows on the next page load.
        if (uri == USER_STYLE) return bytes(userPropertiesStyle().toByteArray(), MediaType.CSS.toString())
        if (uri.startsWith("/assets/")) {
            // Without an asset manager every asset request is a 404, and so is a missing asset
            // file.
            val assets = assetManager ?: return notFound()
            return runCatching { bytes(assets.open(uri.removePrefix("/assets/")).use { it.readBytes() }, mimeOf(uri)) }
                .getOrElse { notFound() }
        }
        // The longest matching name wins: with "book" and "book/part" added,
        // "/book/part/ch1.xhtml" goes to "book/part" and href becomes "/ch1.xhtml".
        val name = publications.keys.filter { uri.startsWith("/$it/") }.maxByOrNull { it.length } ?: return notFound()
        val entry = publications.getValue(name)
        val href = uri.removePrefix("/$name")
        val data = runCatching { entry.container.readEntryBytes(href) }.getOrElse { return notFound() }
        // The link's declared type is preferred; otherwise the file extension decides, falling
        // back to application/octet-stream.
        val type = entry.publication.linkWithHref(href)?.type ?: mimeOf(href)
        // Matches both text/html and application/xhtml+xml. The body is rewritten as UTF-8 and
        // that charset is stated in the type.
        return if (type.contains("html")) {
            bytes(inject(String(data, Charsets.UTF_8)).toByteArray(Charsets.UTF_8), "$type; charset=utf-8")
        } else {
            bytes(data, type)
        }
    }

    /** Adds the page style, the injected styles and scripts and the saved user settings to an HTML resource. */
    private fun inject(html: String): String {
        val head = StringBuilder()
        (listOf(PAGE_STYLE, USER_STYLE) + styles).forEach {
            head.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(it).append("\"/>")
        }
        scripts.forEach { head.append("<script type=\"text/javascript\" src=\"").append(it).append("\"></script>") }
        // Tags go before the first closing head tag in any letter case; a page without one gets
        // them at the very start.
        val index = html.indexOf("</head>", ignoreCase = true)
        return if (index >= 0) html.substring(0, index) + head + html.substring(index) else head.toString() + html
    }

    /** The saved user settings as CSS variables on the root element. */
    private fun userPropertiesStyle(): String {
        // A missing file, or one that is not a JSON array, yields an empty stylesheet.
        val file = userPropertiesPath?.let { File(it) }?.takeIf { it.exists() } ?: return ""
        val properties = runCatching { JSONArray(file.readText()) }.getOrNull() ?: return ""
        val css = StringBuilder(":root{")
        for (i in 0 until properties.length()) {
            // Entries that are not objects are skipped. For
            // [{"name":"--USER__fontSize","value":"120%"}] the result is
            // ":root{--USER__fontSize:120%;}", which PAGE_CSS reads for the font size.
            val property = properties.optJSONObject(i) ?: continue
            css.append(property.optString("name")).append(':').append(property.optString("value")).append(';')
        }
        return css.append('}').toString()
    }

    private fun mimeOf(path: String): String =
        Format.of(fileExtension = path.substringAfterLast('.', ""))?.mediaType?.toString() ?: "application/octet-stream"

    private fun bytes(data: ByteArray, mime: String): Response =
        newFixedLengthResponse(Response.Status.OK, mime, ByteArrayInputStream(data), data.size.toLong())

    private fun notFound(): Response =
        newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")

    companion object {
        private const val PAGE_STYLE = "/styles/selnotia-page.css"
        private const val USER_STYLE = "/styles/UserProperties.css"

        /** Lays the text out in columns one screen wide, one page per column; the font size follows the setting. */
        private const val PAGE_CSS =
            "html{height:100vh;font-size:var(--USER__fontSize,100%) !important}" +
                "body{margin:0;padding:0 5vw;box-sizing:border-box;height:100vh;column-width:100vw;column-gap:10vw}" +
                "img{max-width:100%;height:auto}"
    }
}
