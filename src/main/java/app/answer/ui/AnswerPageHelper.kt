package app.answer.ui

import androidx.fragment.app.FragmentActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

/**
 * What the answer pages do at their edges.
 */
class AnswerPageHelper {
    companion object {
        /**
         * Swiping past the last question of an exam offers to hand the paper in.
         */
        fun handleOverScrollEnd(vm: AnswerViewModel, activity: FragmentActivity) {
            HandInSubmitter.submit(vm, activity)
        }
    }
}
