// Stand-in for Readium's org.readium.r2.streamer.parser.epub.EpubParser (not served). It parses an
// EPUB for real through the app's own XML tree parser, spine itemrefs and zip container:
// META-INF/container.xml, the OPF's metadata, manifest and spine, and the table of contents from the
// EPUB 3 navigation document or the EPUB 2 NCX.
package org.readium.r2.streamer.parser.epub

import app.container.ContainerBase
import app.epub.itemref.Itemref
import app.xml.ElementNode
import app.xml.XmlTreeParser
import epub.publication.PubBox
import epub.publication.PublicationParser
import epub.publication.ReadingOrderLocators
import org.readium.r2.shared.ReadiumCSSName
import org.readium.r2.shared.format.MediaType
import org.readium.r2.shared.publication.ContentLayout
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.LocalizedString
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Properties
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.ReadingProgression
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.Presentation
import java.io.File
import java.net.URI

class EpubParser : PublicationParser {

    private class Item(val id: String, val href: String, val type: String?, val properties: List<String>)

    override fun parse(fileAtPath: String, fallbackTitle: String): PubBox? {
        return try {
            if (!File(fileAtPath).exists()) {
                return null
            }
            val container = ContainerBase(fileAtPath, MediaType.EPUB.toString())
            val publication = parsePublication(container, fallbackTitle)
            PubBox(publication, container)
        } catch (e: Exception) {
            null
        }
    }

    private fun parseXml(container: ContainerBase, path: String): ElementNode =
        XmlTreeParser().parse(container.openEntry(path))

    private fun parsePublication(container: ContainerBase, fallbackTitle: String): Publication {
        val containerXml = parseXml(container, "META-INF/container.xml")
        val opfPath = containerXml.findDescendants("rootfile", NS_CONTAINER).firstOrNull()
            ?.getAttribute("full-path")
            ?: throw IllegalArgumentException("No rootfile in META-INF/container.xml")
        container.publication.rootFilePath = opfPath
        val opfHref = "/" + opfPath.removePrefix("/")

        val opf = parseXml(container, opfPath)
        val prefixMap = RESERVED_PREFIXES + parsePrefixes(opf.getAttribute("prefix").orEmpty())

        val metadataElement = opf.findChild("metadata", NS_OPF)
        val manifest = opf.findChild("manifest", NS_OPF)?.findChildren("item", NS_OPF).orEmpty()
            .mapNotNull { element ->
                val id = element.getAttribute("id") ?: return@mapNotNull null
                val href = element.getAttribute("href") ?: return@mapNotNull null
                Item(
                    id, resolve(opfHref, href), element.getAttribute("media-type"),
                    parseProperties(element.getAttribute("properties").orEmpty()).mapNotNull { resolveProperty(it, prefixMap, DEFAULT_VOCAB.ITEM) }
                )
            }
        val spine = opf.findChild("spine", NS_OPF)
        val itemrefs = spine?.findChildren("itemref", NS_OPF).orEmpty().mapNotNull { Itemref.parse(it, prefixMap) }

        val identifierId = opf.getAttribute("unique-identifier")
        val identifiers = metadataElement?.findChildren("identifier", NS_DC).orEmpty()
        val identifier = (identifiers.firstOrNull { it.getId() == identifierId } ?: identifiers.firstOrNull())
            ?.getText()?.trim()
        val title = metadataElement?.findChildren("title", NS_DC).orEmpty().firstOrNull()?.getText()?.trim()
            ?.takeIf { it.isNotEmpty() } ?: fallbackTitle
        val languages = metadataElement?.findChildren("language", NS_DC).orEmpty().map { it.getText().trim() }
        val authors = metadataElement?.findChildren("creator", NS_DC).orEmpty().map { it.getText().trim() }
        val readingProgression = ReadingProgression.from(spine?.getAttribute("page-progression-direction"))
        // Only a meta whose property attribute is literally rendition:layout counts here.
        // Readium's parser resolves meta properties through the prefix map, so there a rendition
        // vocabulary bound to another prefix is recognized too.
        val renditionLayout = metadataElement?.findChildren("meta", NS_OPF).orEmpty()
            .firstOrNull { it.getAttribute("property") == "rendition:layout" }?.getText()?.trim()
        val layout = when (renditionLayout) {
            "pre-paginated" -> EpubLayout.FIXED
            "reflowable" -> EpubLayout.REFLOWABLE
            else -> null
        }
        val metadata = Metadata(
            identifier = identifier,
            localizedTitle = LocalizedString(title),
            languages = languages,
            authors = authors,
            readingProgression = readingProgression,
            presentation = Presentation(layout)
        )

        val itemsById = manifest.associateBy { it.id }
        val readingOrder = itemrefs.filter { it.linear }.mapNotNull { itemref ->
            itemsById[itemref.idref]?.let { item -> toLink(item, itemref.properties) }
        }
        val readingHrefs = readingOrder.map { it.href }.toSet()
        val resources = manifest.filter { it.href !in readingHrefs }.map { toLink(it, emptyList()) }

        val navItem = manifest.firstOrNull { ITEM_NAV in it.properties }
        val ncxItem = spine?.getAttribute("toc")?.let { itemsById[it] }
            ?: manifest.firstOrNull { it.type == MediaType.NCX.toString() }
        // Only the toc nav is read here, and otherCollections stays empty, so
        // Publication.linksWithRole finds nothing. Readium's parser also keeps landmarks,
        // page-list and the other navs of the navigation document.
        val toc = navItem?.let { parseNavToc(container, it.href) }?.takeIf { it.isNotEmpty() }
            ?: ncxItem?.let { parseNcxToc(container, it.href) }
            ?: emptyList()

        val contentLayout = ContentLayout.from(languages.firstOrNull(), readingProgression)
        val publication = Publication(
            metadata = metadata,
            readingOrder = readingOrder,
            resources = resources,
            tableOfContents = toc,
            positionListFactory = ReadingOrderLocators(readingOrder, MediaType.XHTML.toString()),
            cssStyle = contentLayout.name
        )
        publication.type = if (layout == EpubLayout.FIXED) Publication.TYPE.FXL else Publication.TYPE.EPUB
        publication.userSettingsUIPreset.putAll(presetOf(contentLayout))
        return publication
    }

    private fun toLink(item: Item, itemrefProperties: List<String>): Link {
        val properties = mutableMapOf<String, Any?>()
        for (property in itemrefProperties + item.properties) {
            // Only the layout and left or right page spreads are mapped here. Readium's parser
            // also maps orientation, overflow, spread and a centered page spread into the link
            // properties.
            when (property) {
                RENDITION + "layout-pre-paginated" -> properties["layout"] = EpubLayout.FIXED.value
                RENDITION + "layout-reflowable" -> properties["layout"] = EpubLayout.REFLOWABLE.value
                DEFAULT_VOCAB.ITEMREF.iri + "page-spread-left" -> properties["page"] = "left"
                DEFAULT_VOCAB.ITEMREF.iri + "page-spread-right" -> properties["page"] = "right"
            }
        }
        val contains = item.properties.mapNotNull {
            when (it) {
                DEFAULT_VOCAB.ITEM.iri + "scripted" -> "js"
                DEFAULT_VOCAB.ITEM.iri + "mathml" -> "mathml"
                DEFAULT_VOCAB.ITEM.iri + "svg" -> "svg"
                DEFAULT_VOCAB.ITEM.iri + "remote-resources" -> "remote-resources"
                else -> null
            }
        }
        if (contains.isNotEmpty()) {
            properties["contains"] = contains
        }
        val rels = mutableSetOf<String>()
        // Only the EPUB 3 cover-image property marks the cover in this stub. Readium's parser also
        // takes the manifest item named by an EPUB 2 meta whose name is cover.
        if (DEFAULT_VOCAB.ITEM.iri + "cover-image" in item.properties) rels.add("cover")
        if (ITEM_NAV in item.properties) rels.add("contents")
        return Link(href = item.href, type = item.type, rels = rels, properties = Properties(properties))
    }

    /** EPUB 3: the "toc" nav element of the navigation document. */
    private fun parseNavToc(container: ContainerBase, navHref: String): List<Link> {
        val document = parseXml(container, navHref)
        val nav = document.findDescendants("nav", NS_XHTML).firstOrNull { element ->
            parseProperties(element.getAttributeInNamespace("type", NS_OPS).orEmpty()).contains("toc")
        } ?: return emptyList()
        return nav.findChild("ol", NS_XHTML)?.let { parseNavList(it, navHref) }.orEmpty()
    }

    private fun parseNavList(list: ElementNode, navHref: String): List<Link> =
        list.findChildren("li", NS_XHTML).mapNotNull { item ->
            val anchor = item.findChild("a", NS_XHTML) ?: item.findChild("span", NS_XHTML) ?: return@mapNotNull null
            val href = anchor.getAttribute("href")?.let { resolve(navHref, it) } ?: "#"
            val title = anchor.getText().replace("\\s+".toRegex(), " ").trim()
            val children = item.findChild("ol", NS_XHTML)?.let { parseNavList(it, navHref) }.orEmpty()
            Link(href = href, title = title, children = children)
        }

    /** EPUB 2: the navMap of the NCX document. */
    private fun parseNcxToc(container: ContainerBase, ncxHref: String): List<Link> {
        val document = parseXml(container, ncxHref)
        val navMap = document.findChild("navMap", NS_NCX) ?: return emptyList()
        return parseNavPoints(navMap, ncxHref)
    }

    private fun parseNavPoints(parent: ElementNode, ncxHref: String): List<Link> =
        parent.findChildren("navPoint", NS_NCX).mapNotNull { point ->
            val src = point.findChild("content", NS_NCX)?.getAttribute("src") ?: return@mapNotNull null
            val title = point.findChild("navLabel", NS_NCX)?.findChild("text", NS_NCX)?.getText()?.trim()
            Link(href = resolve(ncxHref, src), title = title, children = parseNavPoints(point, ncxHref))
        }

    private fun parsePrefixes(prefixes: String): Map<String, String> =
        "(\\S+):\\s*(\\S+)".toRegex().findAll(prefixes).associate { it.groupValues[1] to it.groupValues[2] }

    private fun presetOf(contentLayout: ContentLayout): Map<ReadiumCSSName, Boolean> = when (contentLayout) {
        ContentLayout.LTR -> mapOf(ReadiumCSSName.hyphens to false, ReadiumCSSName.ligatures to false)
        ContentLayout.RTL -> mapOf(
            ReadiumCSSName.hyphens to false, ReadiumCSSName.wordSpacing to false,
            ReadiumCSSName.letterSpacing to false, ReadiumCSSName.ligatures to true
        )
        ContentLayout.CJK_HORIZONTAL -> mapOf(
            ReadiumCSSName.textAlignment to false, ReadiumCSSName.hyphens to false, ReadiumCSSName.paraIndent to false,
            ReadiumCSSName.wordSpacing to false, ReadiumCSSName.letterSpacing to false
        )
        ContentLayout.CJK_VERTICAL -> mapOf(
            ReadiumCSSName.scroll to true, ReadiumCSSName.columnCount to false,
            ReadiumCSSName.textAlignment to false, ReadiumCSSName.hyphens to false, ReadiumCSSName.paraIndent to false,
            ReadiumCSSName.wordSpacing to false, ReadiumCSSName.letterSpacing to false
        )
    }

    companion object {
        private const val NS_CONTAINER = "urn:oasis:names:tc:opendocument:xmlns:container"
        private const val NS_OPF = "http://www.idpf.org/2007/opf"
        private const val NS_DC = "http://purl.org/dc/elements/1.1/"
        private const val NS_NCX = "http://www.daisy.org/z3986/2005/ncx/"
        private const val NS_XHTML = "http://www.w3.org/1999/xhtml"
        private const val NS_OPS = "http://www.idpf.org/2007/ops"
        private const val RENDITION = "http://www.idpf.org/vocab/rendition/#"
        private val ITEM_NAV = DEFAULT_VOCAB.ITEM.iri + "nav"
        private val RESERVED_PREFIXES = mapOf(
            "rendition" to RENDITION,
            "dcterms" to "http://purl.org/dc/terms/",
            "media" to "http://www.idpf.org/epub/vocab/overlays/#"
        )

        /** Resolves an href found in the resource at [base] to an absolute path inside the archive. */
        internal fun resolve(base: String, href: String): String {
            if (href.startsWith("#")) {
                return base.substringBefore('#') + href
            }
            val fragment = href.substringAfter('#', "")
            val rawPath = href.substringBefore('#')
            val path = runCatching { URI(rawPath).path }.getOrNull() ?: rawPath
            val segments = ArrayList<String>()
            val start = if (path.startsWith("/")) emptyList() else base.removePrefix("/").split('/').dropLast(1)
            for (segment in start + path.split('/')) {
                when (segment) {
                    "", "." -> {}
                    ".." -> if (segments.isNotEmpty()) segments.removeAt(segments.size - 1)
                    else -> segments.add(segment)
                }
            }
            return "/" + segments.joinToString("/") + if (fragment.isNotEmpty()) "#$fragment" else ""
        }
    }
}
