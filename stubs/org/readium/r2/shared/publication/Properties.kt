// Stand-in for Readium's org.readium.r2.shared.publication.Properties (not served).
package org.readium.r2.shared.publication

data class Properties(val otherProperties: Map<String, Any?> = emptyMap()) {

    /** The value of otherProperties under this key. */
    operator fun get(key: String): Any? = otherProperties[key]
}
