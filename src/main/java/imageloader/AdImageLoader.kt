package imageloader

import android.graphics.Bitmap
import java.io.File

/**
 * Loads ad images: a decoded bitmap, or the downloaded file for GIF and byte decoding.
 */
interface AdImageLoader {
    fun loadBitmap(url: String): Bitmap?

    fun loadImageFile(url: String): File?
}
