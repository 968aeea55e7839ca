package publication.meta

import gm0.c_2

class PublicationFiles {

    companion object {

        @Deprecated("Use [MediaType.DIVINA_MANIFEST.toString()] instead",
                ReplaceWith("MediaType.DIVINA_MANIFEST.toString()")
        )
        /**
         * Computed again on each read.
         */
        public val divinaManifestType: String
            get() = c_2.h0.l().toString()


        /**
         * Both names are compile-time constants, so callers inline their values.
         */
        const val MANIFEST_FILE_NAME = "manifest.json"

        const val PUBLICATION_FILE_NAME = "publication.json"

    }
}
