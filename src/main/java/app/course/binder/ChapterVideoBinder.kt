/*
 * Binds one chapter row of a course: the name, a line of duration and teacher, a colored status
 * label and the extra badges chosen by the item's type. The when on type sets three things
 * together: the label's background color, its text color and its text. It also sets which of the
 * trial, coming-soon and live-status views show. The label's rounded background is built
 * afterwards from those values. A click on the trial badge posts the item's video on LiveBus.
 */
package app.course.binder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.common.StatisticUtils
import app.common.dp2px
import app.common.setTextOrHide
import app.video.VideoHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaCourseChapterChildrenItemBinding
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import cn.selnotia.app.android.utils.eventbus.LiveBus
import stat.ExamHost
import binder.BaseItemBinder
import binder.BaseViewHolder

class ChapterVideoBinder(private val listener: ExamHost? = null) : BaseItemBinder<ChapterVideoEntity, SelnotiaCourseChapterChildrenItemBinding>() {
    override fun onBindViewHolder(
        holder: BaseViewHolder<SelnotiaCourseChapterChildrenItemBinding>,
        item: ChapterVideoEntity
    ) {
        val position = getPosition(holder)
        val data = item
        holder.viewBinding.run {
            name.text = data.name
            // A null duration or teacher is dropped before the join with a space, so only the
            // parts that are present reach setTextOrHide.
            setTextOrHide(period, listOfNotNull(data.chapterDuration, data.teacherName).joinToString(" "), false)
            // The divider shows only on the row whose position equals itemCount - 1, which is the
            // adapter's last row.
            divider.visibility = if (adapter.itemCount - 1 == position) View.VISIBLE else View.GONE
            // Each when branch must assign all three vals, so a new branch that skips one will not
            // compile.
            val bgColor: Int
            val textColor: Int
            val label: String


            when(data.type) {
                1 -> {
                    bgColor = Color.parseColor("#14ff3140")
                    textColor = ContextCompat.getColor(root.context, R.color.selnotia__red)
                    tvTryListen.visibility = View.GONE
                    // Coming-soon shows for viewStatus 4 or 0. For 4 it reads 即将开始 with the
                    // coming-soon background and white text; for 0 it reads 未开课 with the unlearned
                    // background. For viewStatus 5 it is hidden and the live-status view shows
                    // instead.
                    tvComingSoon.visibility = if (data.viewStatus == 4 || data.viewStatus == 0) View.VISIBLE else View.GONE
                    tvComingSoon.text = if (data.viewStatus == 4) "即将开始" else "未开课"
                    val bgRes = if (data.viewStatus == 4) R.drawable.selnotia__bg_coming_soon else R.drawable.selnotia__bg_course_video_unlearned
                    val colorRes = if (data.viewStatus == 4) R.color.selnotia__white else R.color.selnotia__text_color_forth
                    tvComingSoon.setBackgroundResource(bgRes)
                    tvComingSoon.setTextColor(ContextCompat.getColor(tvComingSoon.context, colorRes))
                    liveStatus.root.visibility = if (data.viewStatus == 5) View.VISIBLE else View.GONE
                    label = "直播"
                }
                // Type 99 hides every badge and only restyles the label.
                99 -> {
                    bgColor = Color.parseColor("#14363a3e")
                    textColor = ContextCompat.getColor(root.context, R.color.selnotia__text_color_secondary)
                    tvTryListen.visibility = View.GONE
                    tvComingSoon.visibility = View.GONE
                    liveStatus.root.visibility = View.GONE
                    label = "回放"
                }
                else -> {
                    bgColor = Color.parseColor("#14e1610a")
                    textColor = Color.parseColor("#FF8800")
                    tvComingSoon.visibility = View.GONE
                    liveStatus.root.visibility = View.GONE
                    tvTryListen.visibility = if (data.isTrial) View.VISIBLE else View.GONE
                    // The click listener is set only in this branch. It logs through the optional
                    // listener and posts a VideoHolder built from data.video.
                    tvTryListen.setOnClickListener {
                        StatisticUtils.onEvent(listener, "点击试听视频")
                        LiveBus.post(VideoHolder(data.video))
                    }
                    label = "精品课"
                }
            }

            // 创建一个新的实例
            val gd = GradientDrawable()
            // 设置底色
            gd.setColor(bgColor)
            // 设置圆角
            gd.cornerRadius = 2.dp2px().toFloat()
            // A new drawable on each bind keeps each row's label color separate from recycled
            // rows.
            statusLabel.background = gd
            statusLabel.setTextColor(textColor)
            statusLabel.text = label
        }
    }
}
