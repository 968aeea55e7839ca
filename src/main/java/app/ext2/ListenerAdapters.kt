package app.ext2

import android.text.Editable
import android.text.TextWatcher
import android.widget.SeekBar

/**
 * TextWatcher with empty callbacks; subclasses override the ones they need.
 */
open class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
}

/**
 * SeekBar listener with empty callbacks; subclasses override the ones they need.
 */
open class SeekBarListenerAdapter : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
