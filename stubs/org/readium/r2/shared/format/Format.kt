// Stand-in for Readium's org.readium.r2.shared.format.Format (not served): resolves a format from a
// media type or a file extension.
package org.readium.r2.shared.format

import java.util.Locale

class Format(val name: String, val mediaType: MediaType, val fileExtension: String) {

    override fun toString(): String = name

    companion object {
        /**
         * Only the formats listed here are recognized: in this stub an audiobook or Divina media
         * type gives null, though MediaType defines both, unlike Readium's Format.of, which
         * recognizes them.
         */
        private val formats = listOf(
            Format("BMP", MediaType.BMP, "bmp"),
            Format("CBZ", MediaType.CBZ, "cbz"),
            Format("CSS", MediaType.CSS, "css"),
            Format("EPUB", MediaType.EPUB, "epub"),
            Format("GIF", MediaType.GIF, "gif"),
            Format("HTML", MediaType.HTML, "html"),
            Format("HTML", MediaType.HTML, "htm"),
            Format("JavaScript", MediaType.JAVASCRIPT, "js"),
            Format("JPEG", MediaType.JPEG, "jpg"),
            Format("JPEG", MediaType.JPEG, "jpeg"),
            Format("PDF", MediaType.PDF, "pdf"),
            Format("PNG", MediaType.PNG, "png"),
            Format("SVG", MediaType.SVG, "svg"),
            Format("TIFF", MediaType.TIFF, "tif"),
            Format("TIFF", MediaType.TIFF, "tiff"),
            Format("WebP", MediaType.WEBP, "webp"),
            Format("XHTML", MediaType.XHTML, "xhtml"),
            Format("NCX", MediaType.NCX, "ncx"),
            Format("OPF", MediaType.OPF, "opf"),
        )

        fun of(mediaType: String? = null, fileExtension: String? = null): Format? {
            val type = mediaType?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT)
            if (type != null) {
                formats.firstOrNull { it.mediaType.toString() == type }?.let { return it }
            }
            val extension = fileExtension?.lowercase(Locale.ROOT) ?: return null
            return formats.firstOrNull { it.fileExtension == extension }
        }
    }
}
