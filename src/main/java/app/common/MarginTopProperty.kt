package app.common

import android.util.Property
import android.view.View
import android.view.ViewGroup

/**
 * The top margin of a view, for animators: setting it lays the view out again.
 */
class MarginTopProperty : Property<View, Int>(Int::class.java, "marginTop") {

    override fun get(view: View): Int = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

    override fun set(view: View, value: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = value
        view.layoutParams = params
    }
}
