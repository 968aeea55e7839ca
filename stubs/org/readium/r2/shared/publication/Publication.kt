// Stand-in for Readium's org.readium.r2.shared.publication.Publication (not served): the parsed book.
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

    /** The links of the collections with this role. */
    fun linksWithRole(role: String): List<Link> = otherCollections.filter { it.role == role }.flatMap { it.links }

    fun linkWithHref(href: String): Link? =
        (readingOrder + resources + links).firstOrNull { it.href == href }

    companion object {
        /** The base URL of a publication served by the local server. */
        @JvmStatic
        fun localBaseUrlOf(filename: String, port: Int): String =
            "http://127.0.0.1:$port/" + URLEncoder.encode(filename.removePrefix("/"), "UTF-8")

        /** The URL of a resource of a publication served by the local server. */
        @JvmStatic
        fun localUrlOf(filename: String, port: Int, href: String): String =
            localBaseUrlOf(filename, port) + (if (href.startsWith("/")) href else "/$href")
    }
}
