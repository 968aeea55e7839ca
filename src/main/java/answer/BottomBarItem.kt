package answer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

/**
 * One item of the answer screen's bottom bar: it makes its view, then binds it to the screen's
 * view model.
 */
abstract class BottomBarItem {

    abstract fun createView(context: Context, parent: ViewGroup?): View

    abstract fun bind(owner: LifecycleOwner, model: AnswerViewModel)
}
