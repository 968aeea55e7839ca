/*
 * Keeps the old string media-type constants available for existing callers. Each one delegates to
 * Readium's MediaType except CBR, which can't be used at all.
 */
package app.zip

import org.readium.r2.shared.format.MediaType

@Deprecated("Use [MediaType] instead")
class MediaTypes {
    companion object {

        @Deprecated(
            "Use [MediaType.CBZ.toString()] instead",
            ReplaceWith("MediaType.CBZ.toString()")
        )
        /**
         * Computed once when the companion object is initialized, whereas JPEG and PNG below are
         * getters that are re-evaluated on every access.
         */
        val CBZ: String = MediaType.CBZ.toString()

        @Deprecated(
            "Use [MediaType.JPEG.toString()] instead",
            ReplaceWith("MediaType.JPEG.toString()")
        )
        val JPEG: String
            get() = MediaType.JPEG.toString()

        @Deprecated(
            "Use [MediaType.PNG.toString()] instead",
            ReplaceWith("MediaType.PNG.toString()")
        )
        val PNG: String
            get() = MediaType.PNG.toString()

        @Deprecated(
            "RAR archives are not supported in Readium, don't use this constant",
            level = DeprecationLevel.ERROR
        )
        /**
         * DeprecationLevel.ERROR turns any reference to this constant into a compile error.
         */
        const val CBR: String = "application/x-cbr"
    }
}
