/*
 * Gives a button the remove-wrong icon, reapplied on each label-size emission. On click, it
 * records a statistics event and then calls the model's remove().
 */
package answer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import app.common.StatisticUtils
import stat.ExamHost
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class RemoveButtonBinder : AnswerViewBinder() {

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        AnswerTheme.getTextSizeLabel2().observe(owner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                view?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.getIcRemoveWrong(), 0, 0, 0)
            }            
        })
        view?.setOnClickListener { view ->
            StatisticUtils.onStatEvent(owner as? ExamHost, "点击移除")
            // The owner is cast with as?, so an owner that is not an ExamHost hands null to the
            // statistics call.
            model.remove()
        }
    }

}
