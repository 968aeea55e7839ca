// Stand-in for Readium's EPUB property helpers (org.readium.r2.streamer.parser.epub, internal in
// the library: DEFAULT_VOCAB, resolveProperty, parseProperties), public here for the app's code.
package org.readium.r2.streamer.parser.epub

enum class DEFAULT_VOCAB(val iri: String) {
    META("http://idpf.org/epub/vocab/package/meta/#"),
    LINK("http://idpf.org/epub/vocab/package/link/#"),
    ITEM("http://idpf.org/epub/vocab/package/item/#"),
    ITEMREF("http://idpf.org/epub/vocab/package/itemref/#"),
    TYPE("http://idpf.org/epub/vocab/structure/#")
}

/**
 * resolveProperty: expands "prefix:name" through the prefix map, and a name without prefix through
 * the default vocabulary. Anything else is returned unchanged.
 */
fun resolveProperty(property: String, prefixMap: Map<String, String>, defaultVocab: DEFAULT_VOCAB? = null): String? {
    val parts = property.split(":", limit = 2).filter { it.isNotEmpty() }
    if (parts.size == 1 && defaultVocab != null) {
        return defaultVocab.iri + parts[0]
    }
    if (parts.size == 2) {
        prefixMap[parts[0]]?.let { return it + parts[1] }
    }
    return property
}

/** parseProperties: the whitespace-separated values of a properties attribute. */
fun parseProperties(properties: String): List<String> =
    properties.split("\\s+".toRegex()).filter { it.isNotEmpty() }
