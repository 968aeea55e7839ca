/*
 * Turns a DialogParams bag into an Android dialog. A builder fills the params, build wraps them in
 * a BaseDialog, and onCreate lays out the views from them. With a custom view it shows only that
 * view, under a title if one is set. Otherwise it builds a padded vertical column of the optional
 * title, the message and a button row aligned to the end. The dialog and its builder share one
 * params object, so setMessage on the dialog writes to that object and, once the views exist, to
 * the shown text.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A message dialog: a title, a message and up to two buttons, or a custom view (under the title
 * when one is given). A button click calls its listener, then dismisses the dialog.
 */
open class BaseDialog(private val dialogParams: DialogParams) : Dialog(dialogParams.context) {
    /**
     * Set only when onCreate builds the standard layout. It stays null before onCreate and in the
     * custom-view case, where setMessage only stores the text.
     */
    private var messageView: TextView? = null

    /**
     * Mutable settings that onCreate reads once. Later changes reach the views only for the
     * message, through setMessage.
     */
    class DialogParams(val context: Context) {
        var title: CharSequence? = null
        var message: CharSequence? = null
        var customView: View? = null
        var cancelable = true
        var canceledOnTouchOutside = true
        var positiveText: CharSequence? = null
        var positiveListener: DialogInterface.OnClickListener? = null
        var negativeText: CharSequence? = null
        var negativeListener: DialogInterface.OnClickListener? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(dialogParams.cancelable)
        setCanceledOnTouchOutside(dialogParams.canceledOnTouchOutside)
        val customView = dialogParams.customView
        if (customView != null) {
            // A title given with a custom view shows above it.
            setContentView(if (dialogParams.title.isNullOrEmpty()) customView else LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(titleView())
                addView(customView)
            })
            // Returning here skips the message and buttons, so with a custom view they never show
            // even when they are set.
            return
        }
        // 16 dp in pixels. For example, at a density of 2.0 this is 32 px, and the message below
        // gets half of that (16 px) above and below.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        if (!dialogParams.title.isNullOrEmpty()) {
            content.addView(titleView())
        }
        messageView = TextView(context).apply {
            text = dialogParams.message
            textSize = 15f
            setPadding(0, padding / 2, 0, padding / 2)
        }
        content.addView(messageView)
        // Negative is added before positive, so with end gravity the positive button sits at the
        // far end.
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        addButton(buttons, dialogParams.negativeText, dialogParams.negativeListener, DialogInterface.BUTTON_NEGATIVE)
        addButton(buttons, dialogParams.positiveText, dialogParams.positiveListener, DialogInterface.BUTTON_POSITIVE)
        content.addView(buttons)
        setContentView(content)
    }

    private fun titleView() = TextView(context).apply {
        text = dialogParams.title
        textSize = 17f
        gravity = Gravity.CENTER
    }

    private fun addButton(parent: LinearLayout, text: CharSequence?, listener: DialogInterface.OnClickListener?, which: Int) {
        // A null text means the button was never set, so no view is added. A button set with a
        // null listener still dismisses the dialog when clicked.
        text ?: return
        parent.addView(TextView(context).apply {
            this.text = text
            textSize = 15f
            val padding = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                // The listener runs before dismiss and gets this dialog and the BUTTON_ constant
                // as which.
                listener?.onClick(this@BaseDialog, which)
                dismiss()
            }
        })
    }

    open fun setMessage(message: CharSequence?) {
        dialogParams.message = message
        messageView?.text = message
    }

    /**
     * Each setter returns the builder for chaining. Calling build more than once gives dialogs
     * that all share the same params object.
     */
    open class BaseDialogBuilder(context: Context) {
        val params = DialogParams(context)

        open fun setTitle(title: CharSequence?): BaseDialogBuilder {
            params.title = title
            return this
        }

        /**
         * The string resource is resolved at once with the params' context.
         */
        open fun setMessage(messageRes: Int): BaseDialogBuilder {
            params.message = params.context.getString(messageRes)
            return this
        }

        open fun setMessage(message: CharSequence): BaseDialogBuilder {
            params.message = message
            return this
        }

        fun setView(view: View): BaseDialogBuilder {
            params.customView = view
            return this
        }

        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener? = null): BaseDialogBuilder {
            params.positiveText = text
            params.positiveListener = listener
            return this
        }

        fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?): BaseDialogBuilder {
            params.negativeText = text
            params.negativeListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): BaseDialogBuilder {
            params.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): BaseDialogBuilder {
            params.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        open fun build(): BaseDialog = BaseDialog(params)

        /**
         * Builds and shows the dialog in one call, then returns it so the caller can dismiss it or
         * change its message.
         */
        open fun show(): BaseDialog = build().also { it.show() }
    }

    /** The builder under its short name. */
    open class Builder(context: Context) : BaseDialogBuilder(context)

    /** The builder of a message dialog (title, message, buttons). */
    open class MessageDialogBuilder(context: Context) : BaseDialogBuilder(context)
}
