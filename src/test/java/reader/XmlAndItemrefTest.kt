/*
 * Tests XmlTreeParser, which turns an XML stream into an element tree with text nodes,
 * namespace-aware child lookups and an inherited xml:lang. It also tests two parsers that work on
 * that tree: Itemref for spine entries and TimeParser for clock values. The parse helper feeds a
 * string to the tree parser as bytes.
 */
package reader

import app.epub.itemref.Itemref
import app.epub.itemref.TimeParser
import app.xml.XmlTreeParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParserException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class XmlAndItemrefTest {

    private fun parse(xml: String) = XmlTreeParser().parse(xml.byteInputStream())

    @Test
    fun buildsTreeWithMergedTextAndInheritedLanguage() {
        val root = parse(
            """<a xmlns="urn:x" xml:lang="zh"><b id="1">x &amp; y<c>z</c></b><b xml:lang="en"/></a>"""
        )
        val first = root.findChildren("b", "urn:x")[0]
        // text around the entity becomes one text node; getText walks the subtree
        assertEquals("x & y", (first.children[0] as app.xml.TextNode).component1())
        // getText joins the text of every descendant in order: "x & y" from b, then "z" from c.
        assertEquals("x & yz", root.getText())
        assertEquals("zh", first.findChild("c", "urn:x")!!.lang)
        assertEquals("en", root.findChildren("b", "urn:x")[1].lang)
        assertEquals("1", first.getId())
        // findDescendants looks below the direct children, which is how c is found under b.
        assertEquals(1, root.findDescendants("c", "urn:x").size)
    }

    @Test
    fun keepsTheTextOfACdataSection() {
        val root = parse("""<a>x <![CDATA[<b> & y]]></a>""")
        // The CDATA content is kept as literal text, so "<b>" is not parsed as an element and "&"
        // is not treated as an entity.
        assertEquals("x <b> & y", root.getText())
    }

    @Test(expected = XmlPullParserException::class)
    fun rejectsDocumentWithoutUniqueRoot() {
        // SequenceInputStream joins the two documents into one stream with two top-level elements,
        // which the parser has to reject.
        XmlTreeParser(namespaceAware = false).parse("<a/>".byteInputStream().let {
            java.io.SequenceInputStream(it, "<b/>".byteInputStream())
        })
    }

    @Test
    fun parsesSpineItemref() {
        val element = parse("""<itemref idref="c2" linear="no" properties="page-spread-left rendition:layout-pre-paginated"/>""")
        // The map links the "rendition" prefix to its IRI, which is used when expanding prefixed
        // properties.
        val itemref = Itemref.parse(element, mapOf("rendition" to "http://www.idpf.org/vocab/rendition/#"))!!
        assertEquals("c2", itemref.idref)
        assertFalse(itemref.linear)
        assertEquals(
            listOf("http://idpf.org/epub/vocab/package/itemref/#page-spread-left", "http://www.idpf.org/vocab/rendition/#layout-pre-paginated"),
            itemref.properties
        )
        // An itemref without an idref attribute gives null rather than an item.
        assertNull(Itemref.parse(parse("<itemref/>"), emptyMap()))
    }

    @Test
    fun parsesClockValues() {
        // Read as hours:minutes:seconds: 3600 + 120 + 3.5 = 3723.5 seconds.
        assertEquals(3723.5, TimeParser.INSTANCE.parse("01:02:03.5")!!, 1e-9)
        // Surrounding spaces are trimmed, and two parts are read as minutes:seconds: 60 + 2 = 62.
        assertEquals(62.0, TimeParser.INSTANCE.parse(" 01:02 ")!!, 1e-9)
        // Hours as a unit: 1.5 × 3600 = 5400 seconds.
        assertEquals(5400.0, TimeParser.INSTANCE.parse("1.5h")!!, 1e-9)
        // 1.5 × 60 = 90 seconds.
        assertEquals(90.0, TimeParser.INSTANCE.parse("1.5min")!!, 1e-9)
        // 250 / 1000 = 0.25 seconds.
        assertEquals(0.25, TimeParser.INSTANCE.parse("250ms")!!, 1e-9)
        // A bare number counts as seconds.
        assertEquals(12.0, TimeParser.INSTANCE.parse("12")!!, 1e-9)
        // An unknown unit gives null instead of throwing.
        assertNull(TimeParser.INSTANCE.parse("3sec"))
        // A part that isn't a number gives null.
        assertNull(TimeParser.INSTANCE.parse("1:xx"))
    }
}
