/*
 * Shows the view model's count in the count view, restyled with the wrong-answer icon and colour
 * whenever a theme value changes.
 */
package answer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class AnswerCountBinder2: AnswerViewBinder() {

    override fun bindViewModel(owner: LifecycleOwner, vm: AnswerViewModel) {
        // The emitted size is ignored; each emission just reapplies the wrong-answer icon and text
        // colour, skipped when countView() returns null.
        AnswerTheme.textSizeLabel2.observe(owner, Observer<Int> {
            countView()?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.icWrong, 0, 0, 0)
            countView()?.setTextColor(AnswerTheme.textWrong)
        })
        // Shows zero until the count LiveData delivers a value.
        countView()?.text = "0"
        vm.countLiveData().observe(owner, Observer<Int> { count ->
            countView()?.text = "$count"
            countView()?.isSelected = count > 0
        })
    }
}
