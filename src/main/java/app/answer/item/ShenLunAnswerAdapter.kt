/*
 * Binds a reference answer row with a title and HTML content, which expands and collapses when the
 * title is tapped. The expanded state is stored on the item itself. Binding restores it from
 * there, and the click listener writes it back, so recycled rows keep each item's own state. Font
 * sizes follow AnswerConfig's extra size, and theme colors, background and padding are reapplied
 * on each bind.
 */
package app.answer.item

import android.content.Context
import android.view.View
import android.view.WindowManager
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import binder.BaseItemBinder
import binder.BaseViewHolder
import app.common.AppUtils
import app.common.setHtml
import app.content.HtmlImageGetter.ContentHost
import util.ActivityUtils
import util.DensityUtils
import util.PackageUtils
import cn.selnotia.app.android.databinding.SelnotiaShenLunAnswerItemBinding

class ShenLunAnswerAdapter :
    BaseItemBinder<ShenLunAnswerItem, SelnotiaShenLunAnswerItemBinding>() {

    override fun onBindViewHolder(
        holder: BaseViewHolder<SelnotiaShenLunAnswerItemBinding>,
        item: ShenLunAnswerItem
    ) {
        val binding = holder.viewBinding
        binding.title.text = item.title
        binding.title.textSize = (16 + AnswerConfig.getTextSizeExtra(binding.title.context)).toFloat()
        val windowManager = binding.root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val host = ActivityUtils.getActivity(binding.content.context) as? ContentHost
        // A null content becomes an empty string. The width handed to setHtml is the screen width
        // minus 40dp. The host is null when the activity is not a ContentHost.
        binding.content.setHtml(
            item.content ?: "",
            host,
            screenWidth = PackageUtils.getScreenWidth(windowManager) - AppUtils.dp2px(40)
        )
        binding.content.textSize = (16 + AnswerConfig.getTextSizeExtra(binding.content.context)).toFloat()
        setExpanded(holder, false)
        // A new listener is created on each bind, so it refers to this row's item and holder.
        binding.titleContainer.setOnClickListener(
            ExpandClickListener(binding = holder.viewBinding, adapter = this, item = item, holder = holder)
        )
        // This call decides the state shown, taken from item.expanded. A recycled row therefore
        // shows its own item's last state, not the previous item's.
        setExpanded(holder, item.expanded)
        // theme
        binding.titleContainer.setBackgroundResource(AnswerTheme.bgShenLunAnswer)
        binding.titleContainer.setPadding(
            DensityUtils.dp(32f),
            DensityUtils.dp(8f),
            DensityUtils.dp(18f),
            DensityUtils.dp(16f)
        )
        binding.expandCollapse.setImageResource(AnswerTheme.icShenLunAnswerToggle)
        binding.title.setTextColor(AnswerTheme.textMain)
        binding.content.setTextColor(AnswerTheme.textMain)
    }

    private fun setExpanded(holder: BaseViewHolder<SelnotiaShenLunAnswerItemBinding>, expand: Boolean) {
        holder.viewBinding.let {
            it.expandCollapse.isSelected = expand
            it.content.visibility = if (expand) View.VISIBLE else View.GONE
        }
    }

    /**
     * A nested class rather than an inner one, so it is given the adapter explicitly in order to
     * call setExpanded. It also stores the new state on the item, so later binds restore it.
     */
    class ExpandClickListener(
        private val binding: SelnotiaShenLunAnswerItemBinding,
        private val adapter: ShenLunAnswerAdapter,
        private val item: ShenLunAnswerItem,
        private val holder: BaseViewHolder<SelnotiaShenLunAnswerItemBinding>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val textView = binding.content
            // The toggle is decided from the content's current visibility. For example, GONE
            // content becomes visible and item.expanded is set to true.
            if (textView.visibility == View.GONE) {
                item.expanded = true
                adapter.setExpanded(holder, true)
            } else {
                adapter.setExpanded(holder, false)
                item.expanded = false
            }
        }
    }
}
