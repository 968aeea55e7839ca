/*
 * Binds one score point: an HTML title made of its content followed by its score and total score
 * in two colored spans, an optional explanation, and a source link that opens a dialog listing the
 * point's sources. Text sizes add the configured extra to a base of 16 for the title and 14 for
 * the source link and explanation.
 */
package app.answer.item

import android.view.View
import cn.selnotia.app.android.databinding.SelnotiaScorePointTitleBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import app.answer.ui.CorrectionDialogs
import app.answer.ui.AnswerConfig
import app.common.AppUtils
import app.common.appendHtml
import utils.CollectionUtils
import util.ToastUtils
import binder.BaseItemBinder
import binder.BaseViewHolder

class ScorePointBinder : BaseItemBinder<CorrectionDetailEntity.ScorePoint, SelnotiaScorePointTitleBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaScorePointTitleBinding>, item: CorrectionDetailEntity.ScorePoint) {
        val binding = holder.viewBinding
        binding.tvSource.setOnClickListener(SourceClickListener(item))
        // The source link is hidden when sources is null or empty.
        binding.tvSource.visibility = if (item.sources.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvSource.textSize = AnswerConfig.getTextSizeExtra(binding.root.context) + 14f
        // A null content becomes an empty string. The score and total pass through
        // AppUtils.formatFloat, and the total is prefixed with a slash.
        val topicTitle = (item.content.orEmpty()
        + " <font color=\"#FF3140\">" + AppUtils.formatFloat(item.score) + "</font>" +
                "<font color=\"#A0A9B9\">/" + AppUtils.formatFloat(item.totalScore) + "分</font>")
        binding.tvTitle.textSize = AnswerConfig.getTextSizeExtra(binding.root.context) + 16f
        binding.tvTitle.appendHtml(topicTitle)
        // Clearing first means a reused view shows no earlier explanation when explain is null.
        binding.tvContent.text = ""
        item.explain?.let {
            binding.tvContent.textSize = AnswerConfig.getTextSizeExtra(binding.root.context) + 14f
            binding.tvContent.appendHtml(it)
        }
    }

    private class SourceClickListener(
        private val item: CorrectionDetailEntity.ScorePoint,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The click handler checks again at click time and shows a toast instead of opening
            // the dialog with no sources.
            if (CollectionUtils.isEmpty(item.sources)) {
                ToastUtils.show("暂无来源")
                return
            }
            CorrectionDialogs.showScorePointSources(v?.context!!, item.sources)
        }
    }
}
