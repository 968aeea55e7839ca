/*
 * Binds one collapsible score-analysis row: a title bar that toggles a content area, and inside it
 * a nested vertical list built from the item's score structures and its add and deduct
 * descriptions. Every bind resets the row to collapsed and rebuilds the nested MultiTypeAdapter
 * from scratch, so no list state carries over between items that reuse a holder. Section headers
 * and description lines are both CourseHeaderModel rows, told apart only by the styling from
 * createHeaderItem and createBodyItem, while score points go to ScorePointBinder. Every text size
 * adds AnswerConfig.getTextSizeExtra to a base size.
 */
package app.answer.item

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaShenLunScoreAnalysisItemBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import app.answer.ui.AnswerConfig
import app.common.AppUtils
import answer.theme.AnswerTheme
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items
import binder.BaseItemBinder
import binder.BaseViewHolder
import header.CourseHeaderModel
import header.CourseHeaderViewBinder

class ScoreAnalysisAdapter : BaseItemBinder<ScoreAnalysisItem, SelnotiaShenLunScoreAnalysisItemBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaShenLunScoreAnalysisItemBinding>, item: ScoreAnalysisItem) {
        val binding = holder.viewBinding
        // The base title size is 16 plus the configured extra, so an extra of 2 gives 18.
        binding.title.textSize = AnswerConfig.getTextSizeExtra(binding.title.context) + 16f
        binding.expandCollapse.setImageResource(AnswerTheme.icShenLunAnswerToggle)
        // The listener reads the content visibility at click time, so it needs no state of its own
        // to know which way to toggle.
        binding.titleContainer.setOnClickListener(ExpandToggleListener(binding, this, holder, item))
        // Collapsing on each bind keeps a recycled holder from showing the expanded content of the
        // item it held before.
        setExpanded(holder, false)

        val context = binding.root.context
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        binding.recycleView.layoutManager = layoutManager
        val adapter = MultiTypeAdapter().apply {
            register(CourseHeaderModel::class.java, CourseHeaderViewBinder())
            register(CorrectionDetailEntity.ScorePoint::class.java, ScorePointBinder())
        }
        val data = Items()
        // Rows go in order: for each structure a header and then its score points, then the add
        // block, then the deduct block. For example, two structures with 3 and 1 points, 2 add
        // descriptions and an empty deduct list give 2+4 then 1+2, so 9 rows.
        item.scoreStructures?.forEach { structure ->
            val context = holder.viewBinding.root.context
            data.add(createHeaderItem(context, structure.name))
            data.addAll(structure.scorePoints)
        }
        // A null or empty list adds nothing, not even its header.
        item.addDescriptions?.let { descriptions ->
            if (descriptions.isNotEmpty()) {
                val context = holder.viewBinding.root.context
                data.add(createHeaderItem(context, "加分说明"))
                descriptions.forEach { description ->
                    val context = holder.viewBinding.root.context
                    data.add(createBodyItem(context, description))
                }
            }
        }
        item.deductDescriptions?.let { descriptions ->
            if (descriptions.isNotEmpty()) {
                val context = holder.viewBinding.root.context
                data.add(createHeaderItem(context, "扣分说明"))
                descriptions.forEach { description ->
                    val context = holder.viewBinding.root.context
                    data.add(createBodyItem(context, description))
                }
            }
        }
        adapter.items = data
        holder.viewBinding.recycleView.adapter = adapter
    }

    /**
     * The icon's selected state and the content visibility are set from the same flag, so the icon
     * mirrors whether the content is shown.
     */
    private fun setExpanded(holder: BaseViewHolder<SelnotiaShenLunScoreAnalysisItemBinding>, expand: Boolean) {
        val binding = holder.viewBinding
        val expandView = binding.expandCollapse
        expandView.isSelected = expand
        if (expand) {
            binding.content.visibility = View.VISIBLE
        } else {
            binding.content.visibility = View.GONE
        }
    }

    private class ExpandToggleListener(private val binding: SelnotiaShenLunScoreAnalysisItemBinding, private val adapter: ScoreAnalysisAdapter, private val holder: BaseViewHolder<SelnotiaShenLunScoreAnalysisItemBinding>, private val item: ScoreAnalysisItem) : View.OnClickListener {
        override fun onClick(v: View) {
            val content = binding.content
            // GONE counts as collapsed, and a click expands it; any other visibility counts as
            // expanded, and a click collapses it.
            if (content.visibility == View.GONE) {
                adapter.setExpanded(holder, true)
            } else {
                adapter.setExpanded(holder, false)
            }
        }

    }

    /**
     * Description lines use a larger base size (16) than headers (14) and get only bottom padding.
     */
    private fun createBodyItem(context: Context, s: String): CourseHeaderModel {
        return CourseHeaderModel(
            titleTextColor = ContextCompat.getColor(context, R.color.selnotia__main_black),
            titleTextSize = 16f + AnswerConfig.getTextSizeExtra(context),
            title = s,
            paddingBottom = AppUtils.dp2px(6),
        )
    }

    /**
     * Section headers are limited to one line, padded on the start, top and bottom, and carry the
     * accent tagColor.
     */
    private fun createHeaderItem(context: Context, title: String): CourseHeaderModel {
        return CourseHeaderModel(
            titleTextColor = ContextCompat.getColor(context, R.color.selnotia__main_black),
            titleTextSize = 14f + AnswerConfig.getTextSizeExtra(context),
            title = title,
            paddingStart = AppUtils.dp2px(5),
            paddingTop = AppUtils.dp2px(10),
            paddingBottom = AppUtils.dp2px(10),
            titleTextStyle = 1,
            maxLines = 1,
            tagColor = ContextCompat.getColor(context, R.color.selnotia__color_accent),
        )
    }
}
