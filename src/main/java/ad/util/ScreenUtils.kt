package ad.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.net.Uri
import android.os.PowerManager
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.item.startup.AdOptionsStartupImpl

/**
 * Screen and activity checks of the ad runtime, and opening urls with the system.
 */
object ScreenUtils {
    @JvmField
    val instance = this

    @JvmField
    val keyBuilder = KeyBuilder()

    /** The activity exists and is neither finishing nor destroyed. */
    fun isActivityAlive(activity: Activity?): Boolean =
            activity != null && !activity.isFinishing && !activity.isDestroyed

    /** The context is (or wraps) a live activity. */
    fun isActive(context: Context?): Boolean {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return isActivityAlive(current)
            }
            current = current.baseContext
        }
        return false
    }

    /** An activity to show an ad on: alive, with the screen on. */
    fun isAvailable(activity: Activity?): Boolean = isActivityAlive(activity) && isScreenOn()

    @JvmOverloads
    fun isScreenOn(from: Context? = null): Boolean {
        val context = from ?: CallalinConfig.getContext() ?: return false
        val power = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return true
        return power.isInteractive
    }

    /** The drawable resource as a size x size bitmap; null when it can't be decoded. */
    @JvmStatic
    fun createBitmap(resId: Int, size: Int): Bitmap? {
        val context = CallalinConfig.getContext() ?: return null
        val bitmap = BitmapFactory.decodeResource(context.resources, resId) ?: return null
        return if (size > 0) Bitmap.createScaledBitmap(bitmap, size, size, true) else bitmap
    }

    /** A rectangle of the colour with corners of the radius (pixels). */
    @JvmStatic
    fun createRoundedDrawable(color: Int, radius: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = radius.toFloat()
        setColor(color)
    }

    /**
     * Shows the start-up options' bottom image in the view, or hides the view when the options
     * have none.
     */
    @JvmStatic
    fun bind(options: AdOptions?, bottomView: AdImageView?) {
        bottomView ?: return
        if (options is AdOptionsStartupImpl && options.isEnableStartUpBottom && options.defaultBottomImageId != 0) {
            bottomView.setImageByDrawableId(options.defaultBottomImageId)
        } else {
            bottomView.visibility = View.GONE
        }
    }

    /** A context a view may still use: not a dead activity. */
    fun isValidContext(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return context !is Activity || isActivityAlive(context)
    }

    /**
     * Opens the url (a web address or a deep link) with the app that takes it; false when no app
     * does or it could not be started.
     */
    fun openUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return false
        }
        val context: Context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext() ?: return false
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (intent.resolveActivity(context.packageManager) == null) {
                return false
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** The key of stored item state for a space and style. */
    class KeyBuilder {
        fun buildKey(options: AdOptions): String = "v1:" + options.adId + ":" + options.style
    }
}
