// Stand-in for the maker's ad SDK image loader (cn.callalin advert_sdk AdImageLoaderImpl): reads ad images
// from files, assets ("asset:///") and http(s) URLs, keeping downloads in the cache folder.
package cn.callalin.android.sdk.priv.logic.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import cn.callalin.android.core.config.CallalinConfig
import imageloader.AdImageLoader
import java.io.File
import java.net.URL

object AdImageLoaderImpl : AdImageLoader {
    private const val ASSET = "asset:///"

    override fun loadBitmap(url: String): Bitmap? {
        val file = loadImageFile(url) ?: return null
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    override fun loadImageFile(url: String): File? {
        if (url.startsWith("/")) {
            return File(url).takeIf { it.exists() }
        }
        if (url.startsWith("file://")) {
            return File(url.removePrefix("file://")).takeIf { it.exists() }
        }
        val dir = File(CallalinConfig.getContext().cacheDir, "adsdk_images").apply { mkdirs() }
        val target = File(dir, Integer.toHexString(url.hashCode()))
        if (target.exists()) {
            return target
        }
        return try {
            val input = if (url.startsWith(ASSET)) {
                CallalinConfig.getContext().assets.open(url.removePrefix(ASSET))
            } else {
                URL(url).openStream()
            }
            input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
            target
        } catch (e: Exception) {
            target.delete()
            null
        }
    }
}
