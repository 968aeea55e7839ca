/*
 * Holds file-name and media-type constants for publications; the deprecated property just reads
 * MediaType.
 */
package publication.meta

import org.readium.r2.shared.format.MediaType

class PublicationFiles {

    companion object {

        @Deprecated("Use [MediaType.DIVINA_MANIFEST.toString()] instead",
                ReplaceWith("MediaType.DIVINA_MANIFEST.toString()")
        )
        public val divinaManifestType: String
            get() = MediaType.DIVINA_MANIFEST.toString()


        /**
         * Compile-time constants, inlined at their call sites.
         */
        const val MANIFEST_FILE_NAME = "manifest.json"

        const val PUBLICATION_FILE_NAME = "publication.json"

    }
}
