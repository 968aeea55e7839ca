package html

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Base64
import android.widget.TextView
import java.io.File

/**
 * Gives the images of an HTML text: inline data URIs and local files are decoded; any other
 * source gets an empty placeholder. Images wider than [maxWidth] are scaled down to it.
 */
class ImageGetter(private val textView: TextView) : Html.ImageGetter {

    var maxWidth: Int = 0

    override fun getDrawable(source: String?): Drawable {
        val bitmap = when {
            source == null -> null
            source.startsWith("data:") && source.contains(";base64,") -> {
                val bytes = try {
                    Base64.decode(source.substringAfter(";base64,"), Base64.DEFAULT)
                } catch (e: IllegalArgumentException) {
                    null
                }
                bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            }
            source.startsWith("/") && File(source).isFile -> BitmapFactory.decodeFile(source)
            else -> null
        }
        if (bitmap == null) {
            return ColorDrawable(Color.TRANSPARENT).apply { setBounds(0, 0, 0, 0) }
        }
        val drawable = BitmapDrawable(textView.resources, bitmap)
        var width = bitmap.width
        var height = bitmap.height
        if (maxWidth in 1 until width) {
            height = height * maxWidth / width
            width = maxWidth
        }
        drawable.setBounds(0, 0, width, height)
        return drawable
    }
}
