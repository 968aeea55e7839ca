/*
 * Shows and toggles whether the current question is marked. The selected state is reloaded from
 * model.isMarked whenever the current code changes, and the icon is reapplied on each label-size
 * emission.
 */
package answer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import app.common.StatisticUtils
import stat.ExamHost
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import util.ToastUtils

/**
 * 标记按钮
 */
class MarkButtonBinder : AnswerViewBinder() {

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        AnswerTheme.getTextSizeLabel2().observe(owner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                view?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.getIcMark(), 0, 0, 0)
            }
            
        })
        val uuidObserver: Observer<String> = object : Observer<String> {
            override fun onChanged(uuid: String) {
                view?.isSelected = model.isMarked(uuid)
            }
        }
        model.currentCode().observe(owner, uuidObserver)
        view?.setOnClickListener { view ->
            StatisticUtils.onStatEvent(owner as? ExamHost, "点击标记")
            // The view state is flipped first and then passed to setMarked and to the toast text.
            // Nothing reverts it afterwards.
            view.isSelected = !view.isSelected
            model.setMarked(view.isSelected)
            ToastUtils.show(if (view.isSelected) "已经标记" else "取消标记")
        }
    }

}
