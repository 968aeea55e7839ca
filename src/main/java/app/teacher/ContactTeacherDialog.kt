/*
 * Shows a dialog with a QR image loaded from a URL, a message and a contact button, built through
 * the nested Builder, which inflates the layout and passes its root to setView before any dialog
 * exists. On creation the dialog binds the custom view from its params, logs an exposure event and
 * wires the button. Pressing the button logs a click, snapshots the QR view to a bitmap and saves
 * it through saveBitmapWithPermission. It then launches the com.tencent.mm launcher activity, or
 * shows a toast if that package is missing, and dismisses the dialog on both paths.
 */
package app.teacher

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.drawToBitmap
import dialog.BaseDialog
import app.common.StatisticUtils
import app.common.saveBitmapWithPermission
import image.ImageLoader
import util.PackageUtils
import util.ToastUtils
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.databinding.SelnotiaContactTeacherDialogBinding

class ContactTeacherDialog(
    private val params: BaseDialog.DialogParams,
    private val qrImageUrl: String?,
    private val statName: String?
) : BaseDialog(params) {
    private lateinit var customViewBinding: SelnotiaContactTeacherDialogBinding // 视图绑定

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Event names are built by prefixing statName, so a null statName puts the text "null" in
        // front of each event name.
        StatisticUtils.onEvent("${statName}展现")
        // The cast throws if params.customView is null or not a View, so the dialog must be
        // created with a view in its params; the Builder supplies one through setView.
        customViewBinding = SelnotiaContactTeacherDialogBinding.bind(params.customView as View)
        ImageLoader.display(customViewBinding.qrImage, qrImageUrl, 0)
        // setMessage is overridden below to write into customViewBinding, so this call must come
        // after the binding is assigned; run earlier, it would throw
        // UninitializedPropertyAccessException.
        setMessage(params.message)
        customViewBinding.contact.setOnClickListener {
            StatisticUtils.onEvent("${statName}-点击立即联系老师")
            // The bitmap is drawn from the ImageView as currently shown, so the saved image is
            // what is on screen, not a fresh fetch of qrImageUrl.
            val bitmap = customViewBinding.qrImage.drawToBitmap()
            val activity = CallalinConfig.h()
            // When CallalinConfig.h() returns null or that object is finishing, the click does
            // nothing beyond logging, and the dialog is not dismissed.
            if (activity != null && !activity.isFinishing) {
                saveBitmapWithPermission(activity, bitmap) {
                    // This runs inside the callback given to saveBitmapWithPermission; the return
                    // below leaves only this lambda, not onCreate.
                    if (!PackageUtils.isPackageInstalled("com.tencent.mm")) {
                        ToastUtils.show("未安装微信，无法跳转")
                        dismiss()
                        return@saveBitmapWithPermission
                    }
                    val intent = Intent()
                    intent.component = ComponentName(
                        "com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI"
                    )
                    intent.putExtra(
                        "LauncherUI.From.Scaner.Shortcut",
                        true
                    )
                    // NEW_TASK lets the target start in its own task, and CLEAR_TOP drops any
                    // activities above an existing instance of it.
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(intent)
                    dismiss()
                }
            }
        }
    }

    override fun setMessage(message: CharSequence?) {
        customViewBinding.qrMessage.text = message
    }

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder(context) {
        private var qrImageUrl: String? = null
        private var statName: String? = null
        /**
         * The binding is inflated once per Builder, so setButtonText can write into the view
         * before the dialog is built.
         */
        private val binding = SelnotiaContactTeacherDialogBinding.inflate(LayoutInflater.from(context))

        init {
            setView(binding.root)
            params.cancelable = true
        }

        /**
         * Overrides that only narrow the return type keep chained calls typed as Builder; each
         * cast holds only while the base method returns this Builder.
         */
        override fun setTitle(title: CharSequence?): Builder {
            return super.setTitle(title) as Builder
        }

        fun setButtonText(text: CharSequence): Builder {
            binding.contact.text = text
            return this
        }

        fun setQrImageUrl(imageUrl: String): Builder {
            qrImageUrl = imageUrl
            return this
        }

        fun setStatName(statName: String): Builder {
            this.statName = statName
            return this
        }

        /**
         * qrImageUrl and statName are taken at this call, so setting them on the Builder
         * afterwards does not change a dialog that is already built.
         */
        override fun build(): ContactTeacherDialog {
            return ContactTeacherDialog(params, qrImageUrl, statName)
        }

        /**
         * The cast succeeds only if the base show() returns the dialog produced by this Builder's
         * build().
         */
        override fun show(): ContactTeacherDialog {
            return super.show() as ContactTeacherDialog
        }

        override fun setMessage(messageRes: Int): Builder {
            return super.setMessage(messageRes) as Builder
        }

        override fun setMessage(message: CharSequence): Builder {
            return super.setMessage(message) as Builder
        }
    }
}
