package image

import android.view.View

/**
 * The GIF decoder the ad image views try first for GIF bytes; without one registered they decode
 * every image the general way.
 */
object GifDecoderRegistry {
    interface Decoder {
        fun decode(bytes: ByteArray, view: View, callback: DrawableCallback)
    }

    @Volatile
    private var decoder: Decoder? = null

    @JvmStatic
    fun getDecoder(): Decoder? = decoder

    @JvmStatic
    fun register(decoder: Decoder?) {
        this.decoder = decoder
    }
}
