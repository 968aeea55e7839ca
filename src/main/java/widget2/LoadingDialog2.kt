/*
 * Builds a dialog in code: a centred vertical column holding a spinner above a message line, which
 * setMessage fills and shows or hides.
 */
package widget2

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A small dialog with a spinner and an optional message.
 */
class LoadingDialog2(context: Context) : Dialog(context) {
    private val messageView = TextView(context)

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        // 24dp converted to pixels for the current screen density.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        layout.setPadding(padding, padding, padding, padding)
        layout.addView(ProgressBar(context))
        layout.addView(messageView)
        setContentView(layout)
    }

    fun setMessage(message: String?) {
        messageView.text = message
        // Null or empty hides the line, so the column holds only the spinner.
        messageView.visibility = if (message.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
    }
}
