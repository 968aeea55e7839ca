// Stand-in for Readium's org.readium.r2.shared.publication.Publication (not served): the parsed
// book. The one-letter members are the names the app's (R8-renamed) code calls.
package org.readium.r2.shared.publication

import org.readium.r2.shared.ReadiumCSSName
import java.net.URLEncoder

class Publication(
    val metadata: Metadata,
    val links: List<Link> = emptyList(),
    val readingOrder: List<Link> = emptyList(),
    val resources: List<Link> = emptyList(),
    val tableOfContents: List<Link> = emptyList(),
    val otherCollections: List<PublicationCollection> = emptyList(),
    val positionListFactory: PositionListFactory? = null,
    var cssStyle: String? = null
) {

    /** Creates the list of positions of a publication. */
    interface PositionListFactory {
        fun create(): List<Locator>
    }

    enum class TYPE { EPUB, CBZ, FXL, WEBPUB, AUDIO, DiViNa }

    var type: TYPE = TYPE.EPUB

    val userSettingsUIPreset: MutableMap<ReadiumCSSName, Boolean> = mutableMapOf()

    val positions: List<Locator> by lazy { positionListFactory?.create() ?: emptyList() }

    /** tableOfContents */
    fun G(): List<Link> = tableOfContents

    /** readingOrder */
    fun E(): List<Link> = readingOrder

    /** metadata */
    fun B(): Metadata = metadata

    /** linksWithRole(role): the links of the collections with this role */
    fun d(role: String): List<Link> = otherCollections.filter { it.role == role }.flatMap { it.links }

    fun linkWithHref(href: String): Link? =
        (readingOrder + resources + links).firstOrNull { it.href == href }

    companion object {
        /** The base URL of a publication served by the local server. */
        @JvmStatic
        fun localBaseUrlOf(filename: String, port: Int): String =
            "http://127.0.0.1:$port/" + URLEncoder.encode(filename.removePrefix("/"), "UTF-8")

        /** localUrlOf(filename, port, href) */
        @JvmStatic
        fun a(filename: String, port: Int, href: String): String =
            localBaseUrlOf(filename, port) + (if (href.startsWith("/")) href else "/$href")
    }
}
