// Stand-in for Readium's org.readium.r2.shared.publication.LocalizedString (not served).
package org.readium.r2.shared.publication

data class LocalizedString(val string: String) {
    override fun toString(): String = string
}
