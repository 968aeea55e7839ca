/*
 * Binds a QuestionActionsItem by looking up, through the AnswerViewModel, the answer recorded for
 * the item's code and showing it as 你的作答. The row is hidden when nothing is recorded or when the
 * binder was built without an activity.
 */
package app.answer.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import answer.theme.AnswerTheme
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import me.drakeet.multitype.ItemViewBinder

/** Shows the answer recorded for the question on this screen ("你的作答"), hidden while none is. */
class QuestionActionsBinder(
    private val viewModel: AnswerViewModel?,
    private val activity: FragmentActivity?
) : ItemViewBinder<QuestionActionsItem, QuestionActionsBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.selnotia__question_actions_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: QuestionActionsItem) {
        // A null viewModel gives a null answer, which hides the row.
        val answer = viewModel?.answerOf(item.code)
        // The activity is only checked for null here; a missing activity hides the row even when
        // an answer exists.
        holder.answer.visibility = if (answer.isNullOrEmpty() || activity == null) View.GONE else View.VISIBLE
        holder.answer.text = "你的作答：${answer ?: ""}"
        // A textMain of 0 means no theme colour, so the layout's colour stays.
        if (AnswerTheme.textMain != 0) {
            holder.answer.setTextColor(AnswerTheme.textMain)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val answer: TextView = itemView.findViewById(R.id.question_answer)
    }
}
