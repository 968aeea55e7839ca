/*
 * Reads key=value parameters from a locator's fragments and derives an HTML id and a page number
 * from them.
 */
package app.ext

import org.readium.r2.shared.publication.Locator

// Joins all fragments and keeps only named key=value parameters, with lowercase keys.
internal fun Locator.Locations.parseFragmentParameters(): Map<String, String> {
    // Example: fragments "#page=3" and "id=a=b" give {page: 3}, because "id=a=b" splits into three
    // parts and is dropped.
    return fragments
        .map { it.removePrefix("#") }
        .joinToString("&")
        .split("&")
        .filter { !it.startsWith("=") }
        .map { it.split("=") }
        .filter { it.size == 2 }
        .associate { it[0].trim().lowercase() to it[1].trim() }
}

internal val Locator.Locations.htmlId: String?
    get() {
        return (fragments.firstOrNull { it.isNotBlank() && !it.contains("=") }
            ?: parseFragmentParameters()["id"] ?: parseFragmentParameters()["name"])
            ?.removePrefix("#")
    }

internal val Locator.Locations.page: Int? get() = parseFragmentParameters()["page"]?.toIntOrNull()
