package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.R
import java.io.File
import java.net.URL

/**
 * Shows an image from a URL (http(s), file path or file: URL) in an ImageView: the placeholder
 * first, the decoded image when it arrives, the error image when it can't be read. A view that was
 * given another URL in the meantime keeps the newer one.
 */
object ImageLoader {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun load(imageView: ImageView, url: String?, placeholder: Int) {
        load(imageView, url, placeholder, placeholder, null, 0)
    }

    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, url: String?, placeholder: Int, error: Int, listener: Any?, radius: Int = 0) {
        imageView.setTag(R.id.selnotia__image_url_tag, url)
        if (placeholder != 0) {
            imageView.setImageResource(placeholder)
        }
        if (url.isNullOrEmpty()) {
            if (error != 0) {
                imageView.setImageResource(error)
            }
            return
        }
        ThreadPool.execute {
            val bitmap = decode(url)
            mainHandler.post {
                if (imageView.getTag(R.id.selnotia__image_url_tag) != url) {
                    return@post
                }
                when {
                    bitmap == null -> if (error != 0) imageView.setImageResource(error)
                    radius > 0 -> imageView.setImageDrawable(
                        RoundedBitmapDrawableFactory.create(imageView.resources, bitmap).apply { cornerRadius = radius.toFloat() })
                    else -> imageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    @JvmStatic
    fun display(imageView: ImageView, url: String?, placeholder: Int) {
        load(imageView, url, placeholder, placeholder, null, 0)
    }

    /** Reads the image at the URL into a bitmap on the calling thread; null when it can't be read. */
    @JvmStatic
    fun loadBitmap(context: Context, url: String?): Bitmap? = if (url.isNullOrEmpty()) null else decode(url)

    private fun decode(url: String): Bitmap? = try {
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } else {
            BitmapFactory.decodeFile(File(url).path)
        }
    } catch (e: Exception) {
        null
    }
}
