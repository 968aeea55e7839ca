// Stand-in for Readium's org.readium.r2.shared.format.MediaType (not served): a media type string
// with the constants the app reads.
package org.readium.r2.shared.format

class MediaType private constructor(private val string: String) {

    override fun toString(): String = string

    /**
     * Equality here compares the raw strings exactly, unlike Readium's MediaType, which parses
     * type, subtype and parameters and ignores letter case in type and subtype.
     */
    override fun equals(other: Any?): Boolean = other is MediaType && other.string == string

    override fun hashCode(): Int = string.hashCode()

    companion object {
        @JvmField val AUDIOBOOK = MediaType("application/audiobook+zip")
        @JvmField val BMP = MediaType("image/bmp")
        @JvmField val CBZ = MediaType("application/vnd.comicbook+zip")
        @JvmField val CSS = MediaType("text/css")
        @JvmField val DIVINA_MANIFEST = MediaType("application/divina+json")
        @JvmField val EPUB = MediaType("application/epub+zip")
        @JvmField val GIF = MediaType("image/gif")
        @JvmField val HTML = MediaType("text/html")
        @JvmField val JAVASCRIPT = MediaType("application/javascript")
        @JvmField val JPEG = MediaType("image/jpeg")
        @JvmField val NCX = MediaType("application/x-dtbncx+xml")
        @JvmField val OPF = MediaType("application/oebps-package+xml")
        @JvmField val PDF = MediaType("application/pdf")
        @JvmField val PNG = MediaType("image/png")
        @JvmField val SVG = MediaType("image/svg+xml")
        @JvmField val TIFF = MediaType("image/tiff")
        @JvmField val WEBP = MediaType("image/webp")
        @JvmField val XHTML = MediaType("application/xhtml+xml")
        @JvmField val XML = MediaType("application/xml")
    }
}
