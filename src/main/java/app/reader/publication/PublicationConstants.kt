package app.reader.publication

import gm0.c_2

import kotlin.ReplaceWith

class PublicationConstants {

    companion object {

        const val manifestFileName = "manifest.json"

        @Deprecated(
            "Use [MediaType.AUDIOBOOK.toString()] instead",
            ReplaceWith("MediaType.AUDIOBOOK.toString()")
        )
        /**
         * The getter recomputes the value on every access instead of storing it.
         */
        val mediaType: String get() = c_2.h0.M().toString()

    }

}
