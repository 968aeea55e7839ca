/*
 * Wraps a platform AlertDialog and exposes only show and dismiss. The Builder's setters only store
 * values, and nothing is created until build or show is called. Each call to build makes a new
 * AlertDialog from the values stored at that moment.
 */
package examui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Asks whether to resume an unfinished exam: how many questions are answered of how many, and the
 * time left, with a resume and a restart button.
 */
class ExamContinueDialog private constructor(private val dialog: AlertDialog) {

    fun show(): ExamContinueDialog {
        dialog.show()
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /** [darkTheme] picks the dark dialog theme, as the answer screen's night mode uses. */
    class Builder(private val context: Context, private val darkTheme: Boolean) {
        private var title: CharSequence? = null
        private var progress: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var cancelable = true
        private var canceledOnTouchOutside = true

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        /** "已答 answered/total 题", then the extra line (the time left). */
        fun setProgress(answered: Int, total: Int, extra: CharSequence?): Builder = apply {
            // For example, answered 12, total 50 and an extra text give "已答 12/50 题" with the
            // extra text on a second line. A null or empty extra adds no line break.
            progress = "已答 $answered/$total 题" + if (extra.isNullOrEmpty()) "" else "\n$extra"
        }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder = apply {
            negativeText = text
            negativeListener = listener
        }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder = apply { canceledOnTouchOutside = cancel }

        fun build(): ExamContinueDialog {
            // Both choices are the platform's device-default alert themes, dark or light.
            val theme = if (darkTheme) android.R.style.Theme_DeviceDefault_Dialog_Alert
            else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
            val alert = AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setMessage(progress)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .create()
            // AlertDialog.Builder has no touch-outside setter, so this is set on the created
            // dialog.
            alert.setCanceledOnTouchOutside(canceledOnTouchOutside)
            return ExamContinueDialog(alert)
        }

        /**
         * Builds a new dialog on every call and shows it, returning the wrapper so the caller can
         * dismiss it later.
         */
        fun show(): ExamContinueDialog = build().show()
    }
}
