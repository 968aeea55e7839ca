package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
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
            if (error != 0 && error != -1) {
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

    /**
     * Like [load], and tells a Glide request [listener] how it went: a listener that returns true
     * from a callback has handled the image itself, so the view is left as the listener set it.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, placeholder: Int, error: Int, listener: RequestListener<Drawable>?) {
        imageView.setTag(R.id.selnotia__image_url_tag, url)
        if (placeholder != 0) {
            imageView.setImageResource(placeholder)
        }
        ThreadPool.execute {
            val bitmap = if (url.isNullOrEmpty()) null else decode(url)
            mainHandler.post {
                if (imageView.getTag(R.id.selnotia__image_url_tag) != url) {
                    return@post
                }
                if (bitmap == null) {
                    if (listener?.onLoadFailed(null, url, null, true) != true && error != 0) {
                        imageView.setImageResource(error)
                    }
                } else {
                    val drawable = BitmapDrawable(imageView.resources, bitmap)
                    if (listener?.onResourceReady(drawable, url, null, DataSource.REMOTE, true) != true) {
                        imageView.setImageDrawable(drawable)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun display(imageView: ImageView, url: String?, placeholder: Int) {
        load(imageView, url, placeholder, placeholder, null, 0)
    }

    /** Shows a drawable resource; 0 shows the placeholder, and with no placeholder clears the view. */
    @JvmStatic
    fun displayImage(imageView: ImageView, resId: Int, placeholder: Int) {
        imageView.setImageResource(if (resId != 0) resId else placeholder)
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, resId: Int, placeholder: Int) {
        displayImage(imageView, resId, placeholder)
    }

    /** Reads the image at the URL into a bitmap on the calling thread; null when it can't be read. */
    @JvmStatic
    fun loadBitmap(context: Context, url: String?): Bitmap? = if (url.isNullOrEmpty()) null else decode(url)

    @JvmStatic
    fun displayImage(imageView: ImageView, url: String?, placeholder: Int, error: Int, listener: Any?, radius: Int) {
        load(imageView, url, placeholder, error, listener, radius)
    }

    /** Shows a drawable resource, with rounded corners when radius is above 0 and it is a bitmap. */
    @JvmStatic
    fun displayImage(imageView: ImageView, resId: Int, placeholder: Int, error: Int, radius: Int) {
        imageView.setTag(R.id.selnotia__image_url_tag, null)
        val bitmap = if (radius > 0) BitmapFactory.decodeResource(imageView.resources, resId) else null
        when {
            bitmap != null -> imageView.setImageDrawable(
                RoundedBitmapDrawableFactory.create(imageView.resources, bitmap).apply { cornerRadius = radius.toFloat() })
            resId != 0 -> imageView.setImageResource(resId)
            else -> imageView.setImageResource(error)
        }
    }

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
