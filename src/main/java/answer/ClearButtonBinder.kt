/*
 * Gives a button the remove-favorite icon, reapplied on each label-size emission, and makes each
 * click call the model's clear().
 */
package answer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

class ClearButtonBinder : AnswerViewBinder() {
    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        AnswerTheme.getTextSizeLabel2().observe(owner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                view?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.getIcRemoveFavorite(), 0, 0, 0)
            }            
        })
        // No confirmation or statistics event comes first; the click goes straight to the model.
        view?.setOnClickListener {
            model.clear()
        }
    }
}
