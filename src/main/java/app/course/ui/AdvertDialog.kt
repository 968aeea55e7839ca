/*
 * Shows a bitmap in a centred dialog with a transparent window, sized to four-fifths of the
 * screen's width or height while keeping the image's aspect ratio. Tapping the image passes a
 * non-empty actionUrl to AdvertImageSaver.save. The dialog takes ownership of the bitmap and
 * recycles it on dismiss, so callers must not draw it afterwards.
 */
package app.course.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import cn.selnotia.app.android.databinding.SelnotiaAdvertDialogBinding
import router.AdvertImageSaver
import util.StringUtils

class AdvertDialog(context: Context,
                   private val bitmap: Bitmap,
                   private val actionUrl: String? = null) : AppCompatDialog(context) {
    private lateinit var viewBinding: SelnotiaAdvertDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaAdvertDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val width = context.resources.displayMetrics.widthPixels
        val height = context.resources.displayMetrics.heightPixels
        viewBinding.ivAdvert.setBackgroundColor(Color.TRANSPARENT)
        viewBinding.ivAdvert.setOnClickListener {
            if (StringUtils.isNotEmpty(actionUrl)) {
                AdvertImageSaver.save(actionUrl)
            }
        }
        // If the image is proportionally wider than the screen, width is the limit; otherwise
        // height is. For example, on a 1080x1920 screen (ratio 0.5625), a 1000x500 bitmap (ratio
        // 2.0) takes the width branch: 864 wide and 500*864/1000 = 432 high.
        if ((bitmap.width.toFloat() / bitmap.height) > (width.toFloat() / height)) {
            val viewWidth = width * 4 / 5
            val viewParam = FrameLayout.LayoutParams(
                viewWidth, bitmap.height * viewWidth / bitmap.width)
            viewBinding.ivAdvert.layoutParams = viewParam
        } else {
            val viewHeight = height * 4 / 5
            val viewParam = FrameLayout.LayoutParams(
                bitmap.width * viewHeight / bitmap.height, viewHeight)
            viewBinding.ivAdvert.layoutParams = viewParam
        }
        // Drawing a recycled bitmap throws, so an already recycled bitmap is not set and the view
        // stays empty.
        if (!bitmap.isRecycled) {
            viewBinding.ivAdvert.setImageBitmap(bitmap)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Recycling here frees the pixel memory as soon as the dialog is closed, whether by a tap
        // outside or by cancel.
        setOnDismissListener {
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

}
