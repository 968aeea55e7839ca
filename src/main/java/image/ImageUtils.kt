package image

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Image conversions for sharing: a bitmap as PNG bytes.
 */
object ImageUtils {
    @JvmStatic
    fun toByteArray(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }
}
