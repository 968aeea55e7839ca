/*
 * Follows the same pattern for the model's wrong count: the text starts at "0", follows
 * wrongCount(), and marks the view selected for any positive value. Label-size emissions reapply
 * the high-score icon and color, and the size itself is not used.
 */
package answer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class WrongCountBinder : AnswerViewBinder() {

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        view?.text = "0"

        val liveData = model.wrongCount()
        val observer: Observer<Int> = object : Observer<Int> {
            override fun onChanged(count: Int) {
                view?.text = "$count"
                // A count that drops back to 0 clears the selection again.
                view?.isSelected = count > 0
            }
        }
        liveData.observe(owner, observer)

        val observer2: Observer<Int?> = object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                view?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.getIcHighScore(), 0, 0, 0)
                view?.setTextColor(AnswerTheme.getTextHighScore())
            }
            
        }
        AnswerTheme.getTextSizeLabel2().observe(owner, observer2)
    }

}
