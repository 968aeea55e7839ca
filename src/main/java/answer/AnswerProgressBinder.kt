/*
 * Keeps a "position/total" label for the current question and opens the answer sheet on click. Two
 * sources trigger updates: a change of the current code, and each emission of the theme's
 * label-size LiveData, which also resets the icon. Both go through updateProgress, which reads the
 * model's current values directly instead of the emitted ones.
 */
package answer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import app.answer.ui.AnswerSheetFragment
import app.common.StyledTextBuilder
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import util.ActivityUtils

/**
 * 答案进度/答题卡
 */
class AnswerProgressBinder : AnswerViewBinder() {

    /**
     * Read only inside bind, so it must be set before bind to take effect.
     */
    var enabled: Boolean = true

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        model.currentCode().observe(owner, object : Observer<String> {
            override fun onChanged(uuid: String) {
                updateProgress(model)
            }
        })
        AnswerTheme.getTextSizeLabel2().observe(owner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                view?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.getIcAnswerSheet(), 0, 0, 0)
                updateProgress(model)
            }
        })
        if (enabled) {
            // The sheet opens only when the view's context resolves to an AnswerActivity that is
            // not finishing.
            view?.setOnClickListener { view ->
                val activity = ActivityUtils.getActivity(view.context) as AnswerActivity?
                if (activity != null && !activity.isFinishing) {
                    val uuid = model.answerSheetData().value
                    AnswerSheetFragment()
                        .show(activity.supportFragmentManager, "answer_sheet")
                }
            }
        }
    }

    private fun updateProgress(viewModel: AnswerViewModel) {
        view?.apply {
            val list = viewModel.questionCodes().value
            val total = list?.size ?: 0
            val uuid = viewModel.currentCode().value
            // indexOf gives -1 for a code missing from the list, so progress becomes 0. With 20
            // codes and the current one at index 4, the label reads 5/20; with no list it reads
            // 0/0.
            val progress = if (uuid != null && list != null) list.indexOf(uuid) + 1 else 0
            setText(
                StyledTextBuilder()
                    .appendColor("$progress", AnswerTheme.getTextInputNormal())
                    .appendColor("/$total", AnswerTheme.getTextInputLimit()),
            )
        }
    }
}
