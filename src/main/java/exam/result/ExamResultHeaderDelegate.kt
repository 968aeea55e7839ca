/*
 * Binds the header of an exam result list. It picks a colour theme from titleType and fills
 * counts, score, difficulty and elapsed time as large custom-font numbers above Chinese captions.
 * ConfigProvider, fetched from ServiceLocator on every bind, decides per labelId whether the
 * correct ratio is shown. It also decides whether isShenLunLikeExam applies, in which case an
 * uncorrected result gets a different title image and shows scoreFinished instead of the score.
 * Both buttons log a stat event through host; one forwards to the optional listener and the other
 * opens AnswerActivity.
 */
package exam.result

import android.graphics.Color
import android.text.style.AbsoluteSizeSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updatePadding
import stat.ExamHost
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.databinding.SelnotiaExamResultHeaderBinding
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.utils.CustomTypefaceSpan
import app.answer.ui.formatDuration
import app.common.StatisticUtils
import app.common.StyledTextBuilder
import app.common.formatFloat
import util.DensityUtils
import util.PackageUtils
import binder.BaseItemBinder
import binder.BaseViewHolder
import locator.ServiceLocator
import kotlin.math.roundToInt

/**
 * host and listener are optional; with a null listener the review-errors button only logs its stat
 * event.
 */
open class ExamResultHeaderDelegate(
        private val host: ExamHost? = null,
        private val listener: ReviewErrorListener? = null)
    : BaseItemBinder<ExamResultItem, SelnotiaExamResultHeaderBinding>() {

    override fun onBindViewHolder(
            holder: BaseViewHolder<SelnotiaExamResultHeaderBinding>,
            item: ExamResultItem) {
        val result = item.response
        val configProvider = ServiceLocator.get(ConfigProvider::class.java)
        val vb = holder.viewBinding
        val showCorrectRatio = configProvider.showCorrectRatioInResultPage(item.labelId)
        // Only titleType 2, 3 and 4 have their own drawables; any other value falls to the else
        // theme. Every branch sets the same white difficulty text colour.
        when (result.titleType) {
            2 -> {
                vb.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_2)
                vb.bgCircle.setImageResource(R.drawable.selnotia__ic_exam_result_header_circle_2)
                vb.difficulty.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_difficulty_1_2)
                vb.difficulty.setTextColor(Color.WHITE)
                vb.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_2)
            }
            3 -> {
                vb.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_3)
                vb.bgCircle.setImageResource(R.drawable.selnotia__ic_exam_result_header_circle_3)
                vb.difficulty.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_difficulty_3)
                vb.difficulty.setTextColor(Color.WHITE)
                vb.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_3)
            }
            4 -> {
                vb.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_4)
                vb.bgCircle.setImageResource(R.drawable.selnotia__ic_exam_result_header_circle_4)
                vb.difficulty.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_difficulty_4)
                vb.difficulty.setTextColor(Color.WHITE)
                vb.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_4)
            }
            else -> {
                vb.root.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_1)
                vb.bgCircle.setImageResource(R.drawable.selnotia__ic_exam_result_header_circle_1)
                vb.difficulty.setBackgroundResource(R.drawable.selnotia__bg_exam_result_header_difficulty_1_2)
                vb.difficulty.setTextColor(Color.WHITE)
                // Same condition as the score visibility check below, so the title image and score
                // display always agree.
                if (configProvider.isShenLunLikeExam(item.labelId) && !result.isCorrected) {
                    vb.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_0)
                } else {
                    vb.title.setImageResource(R.drawable.selnotia__ic_exam_result_header_title_1)
                }
            }
        }

        // Top padding is 86dp converted to pixels plus the status bar height, so the content sits
        // below the status bar.
        vb.mainContent.updatePadding(top = DensityUtils.dpToPx(86F) + PackageUtils.getStatusBarHeight())

        val typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.selnotia__din_condensed_bold)
        // Only the number gets the 24dip size and bold condensed font; the caption after the
        // newline keeps the view's default style.
        vb.totalCount.text = StyledTextBuilder().appendSpans(result.questionCount.toString(),
                AbsoluteSizeSpan(24, true), CustomTypefaceSpan(typeface)).append("\n试卷题量")
        vb.difficulty.text = "难度" + formatFloat(result.difficulty, "0.0")
        vb.totalScore.text = "/" + formatFloat(result.totalScore)
        vb.score.text = formatFloat(result.score)
        // Both branches set correctRatio visibility explicitly because the view may be recycled
        // from a row bound the other way.
        if (showCorrectRatio) {
            // With the ratio shown, the answeredCount view displays correctCount instead,
            // captioned as correct answers.
            vb.answeredCount.text = StyledTextBuilder().appendSpans(result.correctCount.toString(),
                    AbsoluteSizeSpan(24, true), CustomTypefaceSpan(typeface)).append("\n答对题数")
            vb.correctRatio.visibility = View.VISIBLE
            // correctRatio is treated as a fraction: 0.756 × 100 = 75.6, rounded to 76, shown as
            // "76%".
            vb.correctRatio.text = StyledTextBuilder().appendSpans((result.correctRatio * 100).roundToInt().toString(),
                    AbsoluteSizeSpan(24, true), CustomTypefaceSpan(typeface))
                    .append("%\n正确率")
        } else {
            vb.answeredCount.text = StyledTextBuilder().appendSpans(result.answeredCount.toString(),
                    AbsoluteSizeSpan(24, true), CustomTypefaceSpan(typeface)).append("\n已答题数")
            vb.correctRatio.visibility = View.GONE
        }

        // For these exams an uncorrected result has no final score yet, so scoreFinished replaces
        // the score text.
        if (configProvider.isShenLunLikeExam(item.labelId) && !result.isCorrected) {
            vb.scoreFinished.visibility = View.VISIBLE
            vb.score.visibility = View.GONE
        } else {
            vb.scoreFinished.visibility = View.GONE
            vb.score.visibility = View.VISIBLE
        }

        vb.practiceTime.text = StyledTextBuilder().appendSpans(formatDuration(result.elapsed),
                AbsoluteSizeSpan(24, true), CustomTypefaceSpan(typeface)).append("\n考试用时")

        // Listeners are reassigned on every bind so the captured item and result match the row
        // currently shown.
        vb.reviewErrorQuestions.setOnClickListener {
            // 点击回顾错题
            StatisticUtils.onStatEvent(host, "点击回顾错题")
            listener?.onReviewErrorClick(item)
        }
        vb.reviewExam.setOnClickListener {
            // 点击回顾试卷
            StatisticUtils.onStatEvent(host, "点击回顾试卷")
            // Opens AnswerActivity for this labelId with mode 5 and this result's uuid.
            AnswerActivity.launch(it.context, item.labelId, 5, uuid = result.uuid)
        }
    }

    interface ReviewErrorListener {
        fun onReviewErrorClick(item: ExamResultItem)
    }
}
