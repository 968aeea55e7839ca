/*
 * Binds one correction result row: a collapsible answer with highlighted correction words, an
 * optional evaluation block, and the score and scoring rate. Before correction, the score and rate
 * are masked and a submit button is shown. Tapping submit logs a statistics event and asks
 * AccountHelper for a quiet login. The nested callback then refreshes the row and forwards to the
 * CorrectionActionListener, or shows a toast when the question lacks correction support. Theme,
 * padding and user-scaled font sizes are reapplied on each bind.
 */
package app.answer.item

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import app.answer.ui.CorrectionDialogs
import binder.BaseItemBinder
import binder.BaseViewHolder
import app.common.AccountHelper
import app.common.AppUtils
import app.common.StatisticUtils
import app.common.appendCorrection
import stat.ExamHost
import util.DensityUtils
import util.ToastUtils
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaShenLunMyAnswerItemBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

/**
 * Both arguments may be null. Without a listener, the login callbacks skip their listener calls.
 * viewModel is only passed on to the statistics event.
 */
class MyAnswerCorrectionAdapter(
    private val viewModel: ExamHost? = null,
    private val listener: CorrectionActionListener? = null
) :
    BaseItemBinder<CorrectionDetailEntity, SelnotiaShenLunMyAnswerItemBinding>() {

    override fun onBindViewHolder(
        holder: BaseViewHolder<SelnotiaShenLunMyAnswerItemBinding>,
        item: CorrectionDetailEntity
    ) {
        val binding = holder.viewBinding
        // The click toggles based on the content's current visibility. The state lives only in the
        // views, so rebinding the row resets it to expanded just below.
        binding.titleContainer.setOnClickListener {
            setExpanded(holder, binding.content.visibility == View.GONE)
        }
        setExpanded(holder, true)
        // The evaluation block shows only when both level and info are non-blank. For example, a
        // level with a null info hides the whole block.
        binding.llEvaluate.visibility =
            if (item.evaluationLevel.isNullOrBlank() || item.evaluationInfo.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.tvEvaluate.text = item.evaluationLevel
        binding.tvEvaluateContent.text = item.evaluationInfo
        // theme
        binding.container.setBackgroundResource(AnswerTheme.bgShenLunAnswer)
        binding.container.setPadding(
            DensityUtils.dp(32f),
            DensityUtils.dp(8f),
            DensityUtils.dp(18f),
            DensityUtils.dp(16f)
        )
        binding.expandCollapse.setImageResource(AnswerTheme.icShenLunAnswerToggle)
        binding.title.setTextColor(AnswerTheme.textMain)
        // score
        binding.ivCorrectionTips.visibility = if (item.isCorrected()) View.VISIBLE else View.GONE
        binding.ivCorrectionTips.setOnClickListener {
            CorrectionDialogs.showCorrectionHelp(it.context, item.correctionType)
        }
        // Before correction the score is masked as "**.*" while the total score is still shown. In
        // the legacy HTML mode, the font tag colors only the score part.
        binding.tvScore.text = HtmlCompat.fromHtml(
            "<font color='#FF3140'>${if (item.isCorrected()) AppUtils.formatFloat(item.score) else "**.*"}</font>/${
                AppUtils.formatFloat(
                    item.totalScore
                )
            }分",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Three cases choose the rate badge style: uncorrected gets a transparent background, a
        // rate at or above 0.6 gets the blue accent style, and anything lower gets the red style.
        // For example, 0.6 is blue and 0.59 is red.
        if (!item.isCorrected()) {
            binding.tvScoringRate.setBackgroundResource(android.R.color.transparent)
            binding.tvScoringRate.setTextColor(
                ResourcesCompat.getColor(
                    holder.itemView.resources,
                    R.color.selnotia__main_black,
                    null
                )
            )
        } else if (item.getScoringRate() >= 0.6f) {
            binding.tvScoringRate.setBackgroundResource(R.drawable.selnotia__bg_gradient_blue_a20_rounded_4dp)
            binding.tvScoringRate.setTextColor(
                ResourcesCompat.getColor(
                    holder.itemView.resources,
                    R.color.selnotia__color_accent,
                    null
                )
            )
        } else {
            binding.tvScoringRate.setBackgroundResource(R.drawable.selnotia__bg_red_a10_rounded_4dp)
            binding.tvScoringRate.setTextColor(
                ResourcesCompat.getColor(
                    holder.itemView.resources,
                    R.color.selnotia__red,
                    null
                )
            )
        }
        // The rate is multiplied by 100 before formatting, so 0.75 reaches formatFloat as 75 and
        // then gets "%" appended. Uncorrected rows show the same mask as the score.
        binding.tvScoringRate.text =
            "${if (item.isCorrected()) AppUtils.formatFloat(item.getScoringRate() * 100) else "**.*"}%"
        // submit
        binding.tvSubmitCorrection.visibility =
            if (item.isCorrected()) View.GONE else View.VISIBLE
        // The button is dimmed only when the user is logged in and the question lacks correction
        // support. It stays clickable either way. Logged-out users see it at full opacity, and
        // support is checked again in the login callback.
        binding.tvSubmitCorrection.alpha =
            if (AccountHelper.isLoggedIn() && !item.isSupportCorrection) 0.3f else 1.0f
        binding.tvSubmitCorrection.setOnClickListener(CorrectionClickListener(holder, item))
        // font size
        binding.title.textSize = (16 + AnswerConfig.getTextSizeExtra(binding.title.context)).toFloat()
        binding.tvCorrection.textSize = (16 + AnswerConfig.getTextSizeExtra(binding.tvCorrection.context)).toFloat()
        binding.tvEvaluateContent.textSize = (16 + AnswerConfig.getTextSizeExtra(binding.tvEvaluateContent.context)).toFloat()
        // set text
        binding.tvCorrection.appendCorrection(
            item.getAnswer(),
            item.keyWords,
            item.scoringWords,
            (9 + AnswerConfig.getTextSizeExtra(binding.tvCorrection.context)).toFloat()
        )
    }

    /**
     * Keeps the toggle icon's selected flag in step with the content's visibility.
     */
    private fun setExpanded(holder: BaseViewHolder<SelnotiaShenLunMyAnswerItemBinding>, expand: Boolean) {
        holder.viewBinding.let {
            it.expandCollapse.isSelected = expand
            it.content.visibility = if (expand) View.VISIBLE else View.GONE
        }
    }

    interface CorrectionActionListener {
        fun onSubmitCorrection(view: View, entity: CorrectionDetailEntity)
        fun onCorrectionAllowed(view: View, entity: CorrectionDetailEntity)
    }

    /**
     * This is an inner class so it can reach the binder's viewModel, listener and adapter. It
     * captures the holder and entity from the bind that created it.
     */
    inner class CorrectionClickListener(
        private val holder: BaseViewHolder<SelnotiaShenLunMyAnswerItemBinding>,
        private val entity: CorrectionDetailEntity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticUtils.onStatEvent(viewModel, "点击提交批改")
            // Each click builds a fresh callback bound to the clicked view. Which callback method
            // runs is up to AccountHelper.
            AccountHelper.requireLoginQuiet("我的答案", CorrectionLoginCallback(v))
        }

        internal inner class CorrectionLoginCallback(
            private val view: View
        ) : AccountHelper.AccountCallback() {
            /**
             * After a login, the row is rebound first, since the submit button's dimming depends
             * on login state. Only then is the listener asked to submit.
             */
            override fun onLoginSuccess(authUser: AuthUser) {
                super.onLoginSuccess(authUser)
                adapter.notifyItemChanged(getPosition(holder))
                listener?.onSubmitCorrection(view, entity)
            }

            /**
             * Correction support is checked here rather than at click time. Unsupported questions
             * get a toast instead of a listener call.
             */
            override fun onUserAvailable(authUser: AuthUser) {
                if (entity.isSupportCorrection) {
                    listener?.onCorrectionAllowed(view, entity)
                } else {
                    ToastUtils.show("本题即将支持智能批改，敬请关注")
                }
            }
        }
    }
}
