package app.ext2

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Access to the input method service for the keyboard extensions.
 */
object InputMethods {
    fun inputMethodManager(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
