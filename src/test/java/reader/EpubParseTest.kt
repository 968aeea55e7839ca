/*
 * Checks how the EPUB parser handles books built by TestBooks. EpubParser turns a zipped file into
 * a publication, and the test asserts its metadata, reading order, table of contents and
 * positions. PublicationUtils and the link extensions then turn that table of contents into an
 * outline and into locators. A second test covers the order in which a resource's layout is chosen
 * and the filtering of a link's "contains" list. A third test uses an EPUB 2 style package that
 * has only an NCX, and checks the fallback title and the null result for a file that is not a
 * book.
 */
package reader

import app.ebook.reader.PublicationUtils
import app.readium.EpubLayoutKt
import app.readium.PropertiesKt
import app.readium.convert.LinkExtensionsKt
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Properties
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.Presentation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.readium.r2.streamer.parser.epub.EpubParser
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EpubParseTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun parsesMetadataReadingOrderAndNavToc() {
        val path = TestBooks.epub3(temp.newFile("book.epub")).path
        // parse returns null for a file it can't read (see the last test), so the !! makes a
        // broken fixture fail here rather than at a later assertion.
        val publication = EpubParser().parse(path)!!.publicationRef

        assertEquals("申论范文", publication.metadata.title)
        // The package's unique-identifier attribute names "bookid", so the expected identifier is
        // the second dc:identifier and not the "isbn-0" one listed before it.
        assertEquals("urn:uuid:1234", publication.metadata.identifier)
        assertEquals(listOf("zh"), publication.metadata.languages)
        // the non-linear itemref stays out of the reading order
        assertEquals(listOf("/OEBPS/text/ch1.xhtml", "/OEBPS/text/ch2.xhtml"), publication.readingOrder.map { it.href })
        // The spine's "page-spread-left" property arrives as page = "left" on ch2's link. ch2 is
        // at index 1 because the non-linear notes item was dropped.
        assertEquals("left", publication.readingOrder[1].properties["page"])
        // the toc comes from the "toc" nav, not the landmarks
        assertEquals(listOf("第一章", "第二章"), publication.tableOfContents.map { it.title })
        // The nested entry keeps its "#s1" fragment, and its relative href is resolved against the
        // nav document's folder into an absolute path.
        assertEquals("/OEBPS/text/ch1.xhtml#s1", publication.tableOfContents[0].children[0].href)
        // positions: one per reading-order resource
        assertEquals(listOf(1, 2), publication.positions.map { it.locations.position })

        // the outline flattens the toc with levels; chapter titles are found by href
        val outline = PublicationUtils.buildOutline(publication)
        // The first value of each pair is the depth in document order: 第一章 at 0, its child 第一节 at
        // 1, and 第二章 at 0.
        assertEquals(listOf(0, 1, 0), outline.map { it.first })
        // The title comes from the toc, so the landmarks link to ch2 ("Not the toc") does not win
        // here.
        assertEquals("第二章", PublicationUtils.findHref(outline, "/OEBPS/text/ch2.xhtml"))

        // a toc entry becomes the locator the chapter jump goes to
        val locator = LinkExtensionsKt.toLocator(publication.tableOfContents[0].children[0])
        // toLocator splits the href at '#'. The path becomes locator.href and the part after the
        // '#' goes into the fragments list.
        assertEquals("/OEBPS/text/ch1.xhtml", locator.href)
        assertEquals(listOf("s1"), locator.locations.fragments)
    }

    @Test
    fun layoutComesFromLinkThenPresentationThenReflowable() {
        val fixed = Link("/a", properties = Properties(mapOf("layout" to "fixed")))
        val plain = Link("/b")
        // A layout set in the link's own properties overrides a reflowable presentation.
        assertEquals(EpubLayout.FIXED, EpubLayoutKt.resolveLayout(Presentation(EpubLayout.REFLOWABLE), fixed))
        // When the link has no layout, the presentation's layout is used.
        assertEquals(EpubLayout.FIXED, EpubLayoutKt.resolveLayout(Presentation(EpubLayout.FIXED), plain))
        // When neither the link nor the presentation sets a layout, the result is reflowable.
        assertEquals(EpubLayout.REFLOWABLE, EpubLayoutKt.resolveLayout(Presentation(), plain))
        // getContainsSet keeps only the string members of the list, so the number 3 is dropped.
        assertEquals(setOf("js"), PropertiesKt.getContainsSet(Properties(mapOf("contains" to listOf("js", 3)))))
    }

    @Test
    fun ncxTocWhenNoNavDocumentAndNullOnBadFile() {
        // This is a minimal EPUB 2 package: it has no dc:title and no nav document, and the
        // spine's toc attribute points at the NCX item.
        val opf = """<?xml version="1.0"?>
<package xmlns="http://www.idpf.org/2007/opf" version="2.0" unique-identifier="id">
 <metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="id">b2</dc:identifier></metadata>
 <manifest><item id="ncx" href="toc.ncx" media-type="application/x-dtbncx+xml"/>
  <item id="c1" href="c1.html" media-type="application/xhtml+xml"/></manifest>
 <spine toc="ncx"><itemref idref="c1"/></spine></package>"""
        val ncx = """<?xml version="1.0"?>
<ncx xmlns="http://www.daisy.org/z3986/2005/ncx/" version="2005-1"><navMap>
 <navPoint id="p1"><navLabel><text>Chapter One</text></navLabel><content src="c1.html"/></navPoint>
</navMap></ncx>"""
        // The archive has no mimetype entry, and container.xml points at content.opf in the zip
        // root.
        val file = TestBooks.zip(
            temp.newFile("old.epub"), listOf(
                "META-INF/container.xml" to """<container xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="content.opf"/></rootfiles></container>""",
                "content.opf" to opf, "toc.ncx" to ncx, "c1.html" to TestBooks.chapter("c", "x")
            ).map { it.first to it.second.toByteArray() })

        // The second argument is used as the title when the metadata has none, which is what the
        // next assertion relies on.
        val publication = EpubParser().parse(file.path, "fallback")!!.publicationRef
        assertEquals("fallback", publication.metadata.title)
        assertEquals("Chapter One", publication.tableOfContents.single().title)
        // The NCX's "c1.html" is resolved against the folder of the OPF file, which is the zip
        // root, so it becomes "/c1.html".
        assertEquals("/c1.html", publication.tableOfContents.single().href)

        // newFile creates an empty file, which is not a zip, and parse reports this with null
        // instead of throwing.
        assertNull(EpubParser().parse(temp.newFile("empty.epub").path))
    }
}
