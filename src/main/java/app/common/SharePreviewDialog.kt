/*
 * Shows a captured bitmap full screen over a dimmed backdrop and lets the user send it to one of
 * four share channels. The constructor requests a window without a title. onCreate builds the
 * layout and wires each channel button to call the listener and then dismiss.
 * DefaultShareChannelListener turns the bitmap into bytes and submits an image share to the
 * ShareManager singleton. Its ShareResultCallback recycles the bitmap when the share starts, is
 * cancelled, fails or succeeds.
 */
package app.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import cn.callalin.android.share.refactor.ShareChannel
import cn.callalin.android.share.refactor.ShareManager
import cn.callalin.android.share.refactor.ShareType
import cn.selnotia.app.android.databinding.SelnotiaSharePreviewDialogBinding
import image.ImageUtils
import share.ShareInfo

class SharePreviewDialog(
    context: Context,
    private val bitmap: Bitmap?,
    private val listener: ShareChannelListener?,
) : AppCompatDialog(context) {

    /**
     * Assigned only in onCreate; reading it earlier throws, because a lateinit property has no
     * value until then.
     */
    private lateinit var viewBinding: SelnotiaSharePreviewDialogBinding

    /**
     * A window feature must be requested before content is set, so it is done at construction,
     * ahead of setContentView in onCreate.
     */
    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaSharePreviewDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)

        // A transparent window background and match-parent size let the root's own color cover the
        // whole screen.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        // A null bitmap dismisses right after the window is set up, so nothing is shown. Because
        // bitmap is a private val, this check also smart-casts it to non-null for the click
        // lambdas below.
        if (bitmap == null) {
            dismiss()
            return
        }
        viewBinding.apply {
            // An ARGB color with partial alpha over black, which dims whatever lies behind the
            // dialog.
            root.setBackgroundColor(Color.parseColor("#66000000"))
            // clipToOutline exists only from API 21, so earlier versions skip the clipping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                svPreview.clipToOutline = true
            }
            ivPreview.setImageBitmap(bitmap)
            // A listener that does nothing makes the image clickable, so a tap on it is consumed
            // there instead of falling through to a clickable view behind it such as flPreview.
            ivPreview.setOnClickListener(NoOpClickListener)
            flPreview.setOnClickListener { dismiss() }

            with(shareChannelLayout) {
                // Each button passes the bitmap and its own channel to the listener, then closes
                // the dialog; with a null listener it only closes.
                selnotiaShareWeixin.setOnClickListener {
                    listener?.onShare(bitmap, ShareChannel.WEIXIN)
                    dismiss()
                }
                selnotiaShareMoment.setOnClickListener {
                    listener?.onShare(bitmap, ShareChannel.WEIXIN_MOMENT)
                    dismiss()
                }
                selnotiaShareQq.setOnClickListener {
                    listener?.onShare(bitmap, ShareChannel.QQ)
                    dismiss()
                }
                selnotiaShareQzone.setOnClickListener {
                    listener?.onShare(bitmap, ShareChannel.QQ_ZONE)
                    dismiss()
                }
            }
        }
    }

    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    interface ShareChannelListener {
        fun onShare(bitmap: Bitmap, channel: ShareChannel)
    }

    class DefaultShareChannelListener : ShareChannelListener {
        override fun onShare(bitmap: Bitmap, channel: ShareChannel) {
            // The bitmap is converted to bytes here, before share is called, so any recycle in the
            // callback comes after the conversion.
            val params = ShareManager.Params().apply {
                setType(ShareType.SHARE_IMAGE)
                setImage(ImageUtils.toByteArray(bitmap))
                setChannel(channel)
            }
            ShareManager.getInstance().share(params, ShareResultCallback(bitmap))
        }

        /**
         * Each override runs the ShareResultListener behavior first and then recycles the bitmap,
         * so the bitmap handed in must not be drawn again once any of these fire.
         */
        class ShareResultCallback(private val bitmap: Bitmap) : ShareResultListener() {
            override fun onShareStart(params: ShareManager.Params?) {
                super.onShareStart(params)
                bitmap.recycle()
            }

            override fun onShareCancel(shareInfo: ShareInfo?) {
                super.onShareCancel(shareInfo)
                bitmap.recycle()
            }

            /**
             * One of two onShareError overloads, taking ShareInfo and a weight; the other takes
             * the params. Both recycle.
             */
            override fun onShareError(shareInfo: ShareInfo?, weight: Int, e: Throwable?) {
                super.onShareError(shareInfo, weight, e)
                bitmap.recycle()
            }

            override fun onShareError(params: ShareManager.Params?, e: Throwable?) {
                super.onShareError(params, e)
                bitmap.recycle()
            }

            override fun onShareSuccess(shareInfo: ShareInfo?) {
                super.onShareSuccess(shareInfo)
                bitmap.recycle()
            }
        }
    }
}
