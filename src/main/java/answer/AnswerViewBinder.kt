/*
 * Inflates the shared bottom item layout, whose root is cast to a TextView, and keeps that view so
 * subclasses can update it. bind hands over to bindViewModel, which does nothing unless
 * overridden.
 */
package answer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

/**
 * A bottom bar item that is one text (icon + label or count).
 */
abstract class AnswerViewBinder : BottomBarItem() {

    /**
     * Null until createView runs; each call replaces it, so it holds the latest view.
     */
    var view: TextView? = null

    override fun createView(context: Context, parent: ViewGroup?): View {
        // The parent only supplies layout params; the caller adds the view.
        val textView = LayoutInflater.from(context)
            .inflate(R.layout.selnotia__answer_bottom_item, parent, false) as TextView
        view = textView
        return textView
    }

    fun countView(): TextView? = view

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        bindViewModel(owner, model)
    }

    open fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {}
}
