// Stand-in for Readium's org.readium.r2.shared.publication.Link (not served).
package org.readium.r2.shared.publication

import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.JSONable

data class Link(
    val href: String,
    val type: String? = null,
    val title: String? = null,
    val rels: Set<String> = emptySet(),
    val properties: Properties = Properties(),
    val children: List<Link> = emptyList()
) : JSONable {

    /**
     * This stub has no templated, height, width, duration, bitrate, language or alternate keys,
     * which Readium's Link can carry.
     */
    override fun toJSON(): JSONObject {
        val json = JSONObject().put("href", href)
        type?.let { json.put("type", it) }
        title?.let { json.put("title", it) }
        if (rels.isNotEmpty()) json.put("rel", JSONArray(rels.toList()))
        if (properties.otherProperties.isNotEmpty()) json.put("properties", JSONObject(properties.otherProperties))
        if (children.isNotEmpty()) json.put("children", JSONArray(children.map { it.toJSON() }))
        return json
    }
}
