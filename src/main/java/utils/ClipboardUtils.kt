/*
 * Copies the text as a plain-text clip labelled "text". With no context or no clipboard service it
 * returns quietly and copies nothing.
 */
package utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import cn.callalin.android.core.config.CallalinConfig

/**
 * Puts plain text on the system clipboard.
 */
object ClipboardUtils {
    @JvmStatic
    fun copy(text: String) {
        val context = CallalinConfig.getContext() ?: return
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
