// Stand-in for Readium's org.readium.r2.shared.publication.PublicationCollection (not served).
package org.readium.r2.shared.publication

import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.JSONable

/**
 * This stub has no subcollections, unlike Readium's PublicationCollection, which nests them.
 */
data class PublicationCollection(
    val role: String,
    val metadata: Map<String, Any> = emptyMap(),
    val links: List<Link> = emptyList()
) : JSONable {

    override fun toJSON(): JSONObject {
        val json = JSONObject()
        if (metadata.isNotEmpty()) json.put("metadata", JSONObject(metadata))
        json.put("links", JSONArray(links.map { it.toJSON() }))
        return json
    }
}
