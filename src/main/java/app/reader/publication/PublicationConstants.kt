/*
 * Holds the constants for a publication: the manifest file name and a deprecated audiobook media
 * type string.
 */
package app.reader.publication

import org.readium.r2.shared.format.MediaType

import kotlin.ReplaceWith

class PublicationConstants {

    companion object {

        const val manifestFileName = "manifest.json"

        @Deprecated(
            "Use [MediaType.AUDIOBOOK.toString()] instead",
            ReplaceWith("MediaType.AUDIOBOOK.toString()")
        )
        /**
         * A getter, so the string is rebuilt from MediaType on each access.
         */
        val mediaType: String get() = MediaType.AUDIOBOOK.toString()

    }

}
