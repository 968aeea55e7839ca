package app.answer.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

/**
 * 交卷: asks for confirmation (naming the questions still blank), then hands the paper in
 * through the screen's data provider, which opens the result screen.
 */
object HandInSubmitter {

    @JvmStatic
    fun submit(vm: AnswerViewModel, activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        val blank = vm.blankCount().value ?: 0
        val message = if (blank > 0) "还有${blank}道题未作答，确定交卷吗？" else "确定交卷吗？"
        AlertDialog.Builder(activity)
            .setTitle("交卷")
            .setMessage(message)
            .setPositiveButton("交卷") { _, _ -> vm.submitPaper(false) }
            .setNegativeButton("继续答题", null)
            .show()
    }
}
