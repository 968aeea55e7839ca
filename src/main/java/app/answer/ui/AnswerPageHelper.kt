package app.answer.ui

import androidx.appcompat.app.AlertDialog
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
            if (activity.isFinishing) {
                return
            }
            AlertDialog.Builder(activity)
                .setTitle("交卷")
                .setMessage("已经是最后一题了，确定交卷吗？")
                .setPositiveButton("交卷") { _, _ -> vm.submitPaper(false) }
                .setNegativeButton("继续答题", null)
                .show()
        }
    }
}
