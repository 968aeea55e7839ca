// Stand-in for Readium's org.readium.r2.shared.publication.Locator (not served): a position in a
// publication, with the JSON form the reader saves and restores.
package org.readium.r2.shared.publication

import org.json.JSONArray
import org.json.JSONObject

data class Locator(
    val href: String,
    val type: String,
    val title: String? = null,
    val locations: Locations = Locations(),
    val text: Text = Text()
) {

    data class Locations(
        val fragments: List<String> = emptyList(),
        val progression: Double? = null,
        val position: Int? = null,
        val totalProgression: Double? = null,
        val otherLocations: Map<String, Any> = emptyMap()
    ) {
        fun toJSON(): JSONObject {
            val json = JSONObject()
            if (fragments.isNotEmpty()) json.put("fragments", JSONArray(fragments))
            progression?.let { json.put("progression", it) }
            position?.let { json.put("position", it) }
            totalProgression?.let { json.put("totalProgression", it) }
            otherLocations.forEach { (key, value) -> json.put(key, value) }
            return json
        }

        companion object {
            private val keys = setOf("fragments", "fragment", "progression", "position", "totalProgression")

            fun fromJSON(json: JSONObject?): Locations {
                if (json == null) return Locations()
                val fragments = json.optJSONArray("fragments")?.let { array -> (0 until array.length()).map { array.getString(it) } }
                    ?: json.optString("fragment", "").takeIf { it.isNotEmpty() }?.let { listOf(it) }
                    ?: emptyList()
                val others = mutableMapOf<String, Any>()
                json.keys().forEach { key -> if (key !in keys) others[key] = json.get(key) }
                // This stub checks no ranges, so a progression outside 0 to 1 or a position below
                // 1 is kept, and a non-numeric value makes getDouble or getInt throw
                // JSONException. Readium's Locations.fromJSON drops such values instead.
                return Locations(
                    fragments = fragments,
                    progression = if (json.has("progression")) json.getDouble("progression") else null,
                    position = if (json.has("position")) json.getInt("position") else null,
                    totalProgression = if (json.has("totalProgression")) json.getDouble("totalProgression") else null,
                    otherLocations = others
                )
            }
        }
    }

    data class Text(
        val before: String? = null,
        val highlight: String? = null,
        val after: String? = null
    ) {
        fun toJSON(): JSONObject = JSONObject().apply {
            before?.let { put("before", it) }
            highlight?.let { put("highlight", it) }
            after?.let { put("after", it) }
        }

        companion object {
            fun fromJSON(json: JSONObject?): Text = Text(
                before = json?.optString("before")?.takeIf { json.has("before") },
                highlight = json?.optString("highlight")?.takeIf { json.has("highlight") },
                after = json?.optString("after")?.takeIf { json.has("after") }
            )
        }
    }

    fun toJSON(): JSONObject {
        val json = JSONObject().put("href", href).put("type", type)
        title?.let { json.put("title", it) }
        json.put("locations", locations.toJSON())
        json.put("text", text.toJSON())
        return json
    }

    companion object {
        fun fromJSON(json: JSONObject?): Locator? {
            val href = json?.optString("href")?.takeIf { it.isNotEmpty() } ?: return null
            val type = json.optString("type")?.takeIf { json.has("type") } ?: return null
            return Locator(
                href = href,
                type = type,
                title = json.optString("title").takeIf { json.has("title") },
                locations = Locations.fromJSON(json.optJSONObject("locations")),
                text = Text.fromJSON(json.optJSONObject("text"))
            )
        }
    }
}
