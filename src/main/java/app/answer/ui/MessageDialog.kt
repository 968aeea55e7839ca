package app.answer.ui

import android.app.AlertDialog
import android.content.Context

/**
 * A plain message dialog whose text the caller may change while it shows (the remaining time of
 * an exam, say).
 */
open class MessageDialog(context: Context) : AlertDialog(context)
