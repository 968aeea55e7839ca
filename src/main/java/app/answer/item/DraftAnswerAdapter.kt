/*
 * Shows a draft answer row whose text comes from the view model's lookup of the item's text.
 * Tapping it opens an answer input dialog as a tagged fragment in the activity's root view. When
 * that dialog is dismissed, the row is rebound and the UserInputListener is told. Theme colors and
 * background are set on every bind.
 */
package app.answer.item

import android.content.DialogInterface
import answer.theme.AnswerTheme
import app.answer.input.AnswerInputDialog
import binder.BaseItemBinder
import binder.BaseViewHolder
import util.ActivityUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.databinding.SelnotiaShenLunDraftAnswerItemBinding
import cn.selnotia.app.android.utils.eventbus.LiveBus
import question.AnswerInputEvent

class DraftAnswerAdapter(
    private val vm: AnswerViewModel,
    private val onUserInputListener: UserInputListener
) :
    BaseItemBinder<DraftAnswerItem, SelnotiaShenLunDraftAnswerItemBinding>() {

    override fun onBindViewHolder(
        holder: BaseViewHolder<SelnotiaShenLunDraftAnswerItemBinding>,
        item: DraftAnswerItem
    ) {
        // The item's text goes to getAnswerOf, and that result goes through formatAnswer. The row
        // shows the formatted result, not item.getText() itself.
        val displayAnswer = vm.formatAnswer(vm.getAnswerOf(item.getText()))
        holder.viewBinding.content.text = displayAnswer
        holder.viewBinding.content.setOnClickListener {
            val activity = ActivityUtils.getActivity(holder.itemView) as AnswerActivity?
            if (activity != null && !activity.isFinishing) {
                // The tag lookup stops a second tap from stacking another input dialog while one
                // tagged "answer_input" is already attached.
                if (activity.supportFragmentManager.findFragmentByTag("answer_input") == null) {
                    activity.supportFragmentManager.beginTransaction()
                        .add(
                            R.id.root,
                            AnswerInputDialog.newInstance(
                                item.getText(), DialogInterface.OnDismissListener {
                                    // adapterPosition is read when the dialog closes, so the
                                    // refreshed row is wherever this holder sits at that moment.
                                    // Rebinding reruns the view-model lookup and shows what it now
                                    // returns.
                                    adapter.notifyItemChanged(holder.adapterPosition)
                                    onUserInputListener.onAnswerDismissed()
                                }),
                            "answer_input"
                        )
                        .addToBackStack(null)
                        .commit()
                    // Fragment commits run asynchronously, so subscribers can receive this event
                    // before the dialog is actually attached.
                    LiveBus.post(AnswerInputEvent())
                }
            }
        }
        // theme
        holder.viewBinding.content.setBackgroundResource(AnswerTheme.bgGradient)
        // Colors are reset on every bind, so recycled rows follow the current AnswerTheme values.
        holder.viewBinding.content.setTextColor(AnswerTheme.textInputDraft)
        holder.viewBinding.content.setHintTextColor(AnswerTheme.textInputHint)
    }

    interface UserInputListener {
        fun onAnswerDismissed()
    }
}
