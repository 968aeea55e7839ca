/*
 * Kotlin extension helpers for Android views: dp and px conversions, soft-keyboard control and
 * setters that take lambdas as listeners. There are two conversion families. The Float and Int
 * versions read the system-wide densityDpi and round with Math.round. The View versions use the
 * density from the view's own resources, add 0.5 and then truncate. The plain setters pass the
 * lambda in through SAM conversion. The inline setters wrap it in an anonymous object that
 * forwards a single callback.
 */
package app.ext2

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar

/**
 * Taken from this view's resources, so it can differ from the system metrics used by the Float and
 * Int conversions.
 */
val View.displayMetrics2: DisplayMetrics
    get() = resources.displayMetrics

fun Float.floatPxToDp(): Int  {
    val densityDpi = Resources.getSystem().displayMetrics.densityDpi.toFloat()
    // 160 dpi is the baseline density; at 320 dpi the scale is 2, so 30.0 px becomes 15 dp.
    val result = this / (densityDpi / 160f);
    return Math.round(result)
}


fun Float.floatDpToPx(): Int  {
    val densityDpi = Resources.getSystem().displayMetrics.densityDpi.toFloat()
    // At 480 dpi, 48.0 dp becomes 48 × 3 = 144 px.
    val result = this * (densityDpi / 160f);
    return Math.round(result)
}

fun Int.intPxToDp(): Int {
    val densityDpi = Resources.getSystem().displayMetrics.densityDpi.toFloat()
    // The Int is promoted to Float, so this is not integer division; 25 px at 240 dpi gives 16.67,
    // which rounds to 17.
    val result = this / (densityDpi / 160f);
    return Math.round(result)
}

fun Int.intDpToPx(): Int {
    val densityDpi = Resources.getSystem().displayMetrics.densityDpi.toFloat()
    val result = this * (densityDpi / 160f);
    return Math.round(result)
}

/**
 * Adding 0.5 and truncating rounds half up for non-negative results, so px 3 at density 2 gives
 * 1.5 + 0.5 = 2; negative results truncate toward zero instead.
 */
fun View.pxToDp(px: Int) = ((px / displayMetrics2.density) + 0.5).toInt()
fun View.dpToPx(dp: Int) = ((dp * displayMetrics2.density) + 0.5).toInt()

fun View.hideKeyboard() {
    InputMethods.inputMethodManager(context).hideSoftInputFromWindow(this.windowToken, 0)
}

fun EditText.showKeyboard() {
    // The keyboard is requested only when focus was actually granted to this field.
    if (requestFocus()) {
        InputMethods.inputMethodManager(context).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun EditText.toggleKeyboard() {
    if (requestFocus()) {
        // Passes no flags and does not name this field; only the focus request ties the call to
        // it.
        InputMethods.inputMethodManager(context).toggleSoftInput(0, 0)
    }
}

/**
 * SAM conversion turns the lambda into the listener and replaces any click listener set before.
 */
fun View.setClickHandler(f: (view: View) -> Unit) {
    setOnClickListener(f)
}

fun View.setLongClickHandler(f: (view: View) -> Boolean) {
    setOnLongClickListener(f)
}


fun View.setKeyHandler(f: (view: View, keyCode: Int, event: KeyEvent) -> Boolean) {
    setOnKeyListener(f)
}

fun View.setTouchHandler(f: (view: View, event: MotionEvent) -> Boolean) {
    setOnTouchListener(f)
}


fun View.setFocusChangeHandler(f: (view: View, hasFocus: Boolean) -> Unit) {
    setOnFocusChangeListener(f)
}

fun CompoundButton.setCheckedChangeHandler(f: (view: CompoundButton, isChecked: Boolean) -> Unit) {
    setOnCheckedChangeListener(f)
}

fun AdapterView<*>.setItemClickHandler(f: (parent: AdapterView<*>, v: View?, position: Int, id: Long) -> Unit) {
    setOnItemClickListener(f)
}

inline fun <T: AbsListView> T.setScrollStateHandler(crossinline stateChanged: (view: View, scrollState: Int) -> Unit) {
    // Only scroll-state changes reach the lambda; the onScroll positions are ignored.
    this.setOnScrollListener(object : AbsListView.OnScrollListener {

        override fun onScrollStateChanged(view: AbsListView, i: Int) {
            stateChanged(view, i)
        }

        override fun onScroll(view: AbsListView, i: Int, i1: Int, i2: Int) {

        }
    })
}

inline fun EditText.setTextChangedHandler(crossinline f: (s: CharSequence, start: Int, before: Int, count: Int) -> Unit) {
    // Adds a watcher rather than replacing one, so each call stacks another watcher on the field.
    addTextChangedListener(
            object : TextWatcherAdapter() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    f(s, start, before, count)
                }
            })
}

inline fun SeekBar.setProgressChangedHandler(crossinline f: (seekBar: SeekBar, progress: Int, fromUser: Boolean) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBarListenerAdapter() {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The adapter's own handling runs before the lambda.
            super.onProgressChanged(seekBar, progress, fromUser)
            f(seekBar, progress, fromUser)
        }
    })
}
