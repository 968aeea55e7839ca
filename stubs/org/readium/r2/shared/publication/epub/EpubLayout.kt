// Stand-in for Readium's org.readium.r2.shared.publication.epub.EpubLayout (not served).
package org.readium.r2.shared.publication.epub

enum class EpubLayout(val value: String) {
    FIXED("fixed"), REFLOWABLE("reflowable");

    companion object {
        /** The layout for a value, or null. */
        fun get(value: String?): EpubLayout? = values().firstOrNull { it.value == value }
    }
}
