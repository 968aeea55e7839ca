package app.xml

import java.io.InputStream
import java.util.Locale
import java.util.Stack

import javax.xml.XMLConstants

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * This class parses a XML document into a tree structure.
 *
 * @property namespaceAware whether the parser should be namespace aware or not
 * @property preserveCase whether the tag and attribute names keep their case instead of being converted to lower case
 *
 * @constructor initializes this parser instance
 */
class XmlTreeParser(
        val namespaceAware: Boolean = true,
        val preserveCase: Boolean = true) {

    /**
     * One pull parser per instance is reused by every parse call, so one instance must not parse
     * two streams at once.
     */
    val parser: XmlPullParser = XmlPullParserFactory.newInstance().let {
        it.isNamespaceAware = namespaceAware
        it.newPullParser()
    }

    /** Parses the XML content of this stream into a tree structure. */
    fun parse(stream: InputStream): ElementNode {
        parser.setInput(stream, null)
        var text = ""
        // Each frame holds an open element's children, its attributes and its effective language.
        // The bottom frame collects the top-level nodes.
        val elements = Stack<Triple<MutableList<Node>, Map<String, Map<String, String>>, String?>>()
        elements.push(Triple(mutableListOf<Node>(), mutableMapOf<String, Map<String, String>>(), ""))
        try {
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    // Text seen before a child opens belongs to the parent, so it is flushed
                    // before the new frame is pushed.
                    addText(text, elements.peek().first)
                    text = ""
                    val attributes = readAttributes(parser)
                    val lang = if (namespaceAware) {
                        // With namespaces on, the xml prefix resolves to the XML namespace URI and
                        // the local name is lang. Without them, the prefixed name stays whole.
                        attributes[XMLConstants.XML_NS_URI]?.get("lang")
                    } else {
                        attributes[""]?.get("xml:lang")
                    }
                    // An element without its own xml:lang inherits the language of its parent
                    // frame.
                    elements.push(Triple(mutableListOf(), attributes, lang ?: elements.peek().third))
                }
                // Text and entity pieces are concatenated, so text interrupted by an entity still
                // becomes one text node.
                XmlPullParser.TEXT, XmlPullParser.ENTITY_REF, XmlPullParser.CDSECT -> text += parser.text
                XmlPullParser.END_TAG -> {
                    val (children, attributes, lang) = elements.pop()
                    addText(text, children)
                    val element = createElement(attributes, children, lang)
                    text = ""
                    elements.peek().first.add(element)
                }
            }
            // nextToken is used so entity references arrive as their own events. Other token types
            // fall through and are dropped.
            parser.nextToken()
        }
        } finally {
            stream.close()
        }
        assert(elements.size == 1)
        return elements.peek().first
                .filterIsInstance<ElementNode>()
                .apply {
                    // Top-level text is discarded. Zero root elements, or several, throw.
                    if (size != 1) {
                        throw XmlPullParserException("No unique root element found")
                    }
                }.single()
    }

    /** Adds a text node to the list of child nodes for the current element node. */
    private fun addText(text: String, children: MutableList<Node>) {
        if (text.isNotEmpty()) {
            children.add(TextNode(text))
        }
    }

    /** Creates an element node based on the parser's current properties. */
    private fun createElement(
            attributes: Map<String, Map<String, String>>, children: MutableList<Node>, lang: String?): ElementNode {
        val name = parser.name.let { if (!preserveCase) it.lowercase(Locale.ROOT) else it }
        val namespace = parser.namespace
        return ElementNode(name, namespace, lang ?: "", attributes, children)
    }

    /** Reads the attribute with the specified index from the parser's current element. */
    private fun readAttribute(index: Int): Attribute {
        val name = parser.getAttributeName(index).let {
            if (!preserveCase) it.lowercase(Locale.ROOT) else it
        }
        val namespace = parser.getAttributeNamespace(index)
        val value = parser.getAttributeValue(index)
        return Attribute(name, namespace, value)
    }

    /**
     * Reads the attributes of the parser's current element.
     * The returned object is a map from namespaces to properties. Said properties are maps from attribute names to
     * attribute values.
     */
    private fun readAttributes(parser: XmlPullParser): Map<String, Map<String, String>> {
        return mutableListOf<Attribute>().apply {
            for (i in 0 until parser.attributeCount) {
                add(readAttribute(i))
            }
        }.groupBy(
                keySelector = { it.namespace },
                valueTransform = { it.name to it.value }
        ).mapValues {
            // If an attribute name repeats within one namespace, the last value wins.
            it.value.toMap()
        }
    }

}
