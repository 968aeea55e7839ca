/*
 * Binds a ShowAnswerItem into the 显示答案 button. The button is shown only when the item is enabled,
 * takes the theme's primary background when one is set, and forwards each tap to the Listener.
 */
package app.answer.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import answer.theme.AnswerTheme
import cn.selnotia.app.android.R
import me.drakeet.multitype.ItemViewBinder

/** The 显示答案 button: tells the page the user asked for the answer. */
class ShowAnswerBinder(private val listener: Listener) :
    ItemViewBinder<ShowAnswerItem, ShowAnswerBinder.ViewHolder>() {

    interface Listener {
        fun onShowAnswerClicked()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.selnotia__show_answer_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ShowAnswerItem) {
        // When enabled is false, the button is removed from the layout rather than just disabled.
        holder.button.visibility = if (item.enabled) View.VISIBLE else View.GONE
        // A value of 0 means no theme background, so the layout's own background stays.
        if (AnswerTheme.bgPrimaryButton != 0) {
            holder.button.setBackgroundResource(AnswerTheme.bgPrimaryButton)
        }
        // The click handler is reset on every bind; it carries no item data, only the fact of the
        // tap.
        holder.button.setOnClickListener { listener.onShowAnswerClicked() }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val button: TextView = itemView.findViewById(R.id.show_answer)
    }
}
