/*
 * Shows the model's right count in the bound view, starting from "0" and selected only while the
 * count is above zero. Each label-size emission reapplies the low-score icon and text color,
 * ignoring the emitted size.
 */
package answer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class RightCountBinder : AnswerViewBinder() {

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        // Shown until rightCount() delivers its first value.
        view?.text = "0"

        val liveData = model.rightCount()
        val observer: Observer<Int> = object : Observer<Int> {
            override fun onChanged(count: Int) {
                view?.text = "$count"
                view?.isSelected = count > 0
            }
        }
        liveData.observe(owner, observer)

        val observer2: Observer<Int?> = object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                view?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.getIcLowScore(), 0, 0, 0)
                view?.setTextColor(AnswerTheme.getTextLowScore())
            }
            
        }
        AnswerTheme.getTextSizeLabel2().observe(owner, observer2)
    }

}
