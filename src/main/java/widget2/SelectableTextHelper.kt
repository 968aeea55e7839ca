package widget2

import android.util.TypedValue
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

/**
 * Makes a TextView's text selectable and adds "划线" (underline the selection) and "取消划线"
 * (remove the underlines the selection touches) to the selection menu. The helper keeps the
 * underlined ranges and tells its listeners after each change.
 */
class SelectableTextHelper private constructor(private val textView: TextView) {

    private val ranges = ArrayList<UnderlineRange>()
    private var onUnderlineAdded: (() -> Unit)? = null
    private var onUnderlineRemoved: (() -> Unit)? = null

    /** The underlined ranges, in the order they were made. */
    val underlines: List<UnderlineRange>
        get() = ArrayList(ranges)

    init {
        textView.setTextIsSelectable(true)
        textView.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                menu.add(Menu.NONE, MENU_UNDERLINE, 0, "划线")
                menu.add(Menu.NONE, MENU_REMOVE_UNDERLINE, 1, "取消划线")
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                val start = minOf(textView.selectionStart, textView.selectionEnd)
                val end = maxOf(textView.selectionStart, textView.selectionEnd)
                when (item.itemId) {
                    MENU_UNDERLINE -> underline(start, end)
                    MENU_REMOVE_UNDERLINE -> removeUnderline(start, end)
                    else -> return false
                }
                mode.finish()
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {}
        }
    }

    /**
     * Underlines start..end; an empty range does nothing.
     */
    fun underline(start: Int, end: Int) {
        if (start < 0 || end <= start) {
            return
        }
        UnderlineHelper.addUnderline(textView, this, start, end)
        onUnderlineAdded?.invoke()
    }

    /**
     * Removes every underline that overlaps start..end (or holds the position start when the
     * range is empty).
     */
    fun removeUnderline(start: Int, end: Int) {
        val removed = ranges.filter { it.fromIndex < maxOf(end, start + 1) && it.toIndex > start }
        if (removed.isEmpty()) {
            return
        }
        ranges.removeAll(removed)
        UnderlineHelper.clearUnderlines(textView)
        ranges.forEach { UnderlineHelper.addUnderline(textView, this, it.fromIndex, it.toIndex) }
        onUnderlineRemoved?.invoke()
    }

    internal fun keep(range: UnderlineRange) {
        if (!ranges.contains(range)) {
            ranges.add(range)
        }
    }

    fun setOnUnderlineAddedListener(listener: () -> Unit) {
        onUnderlineAdded = listener
    }

    fun setOnUnderlineRemovedListener(listener: () -> Unit) {
        onUnderlineRemoved = listener
    }

    class Builder(private val textView: TextView) {
        private var textSize = 0f

        /** The text size in sp; 0 keeps the view's own. */
        fun setTextSize(textSize: Float): Builder {
            this.textSize = textSize
            return this
        }

        fun build(): SelectableTextHelper {
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            }
            return SelectableTextHelper(textView)
        }
    }

    companion object {
        private const val MENU_UNDERLINE = 0x5101
        private const val MENU_REMOVE_UNDERLINE = 0x5102
    }
}
