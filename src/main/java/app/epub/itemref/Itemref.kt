package app.epub.itemref

import app.xml.ElementNode
import org.readium.r2.streamer.parser.epub.DEFAULT_VOCAB
import org.readium.r2.streamer.parser.epub.resolveProperty
import org.readium.r2.streamer.parser.epub.parseProperties

/**
 * An entry in the spine
 *
 * @param properties Contain the list of itemref properties
 * @param linear Indicates whether the referenced resource should contribute to the linear reading order
 * */
data class Itemref(val idref: String, val linear: Boolean, val properties: List<String>) {
  companion object {
    fun parse(element: ElementNode, prefixMap: Map<String, String>): Itemref? {
      // An itemref without idref yields null rather than an entry.
      val idref = element.getAttribute("idref") ?: return null
      // Only the exact value "no" makes it non-linear; missing or other values count as linear.
      val linear = element.getAttribute("linear")?.let { it != "no" } ?: true
      val rawProperties = element.getAttribute("properties") ?: ""
      val properties = parseProperties(rawProperties)
        .map {
          resolveProperty(it, prefixMap, DEFAULT_VOCAB.ITEMREF)
        }
        .filterNotNull()
      return Itemref(idref, linear, properties)
    }
  }
}
