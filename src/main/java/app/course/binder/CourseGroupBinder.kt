/*
 * Binds a course group card. It shows the title and description, at most three tags in a
 * horizontal list, up to three teacher avatars, a price or free label, a trial badge and the
 * signup count. Tapping the card logs an event through the optional listener and opens
 * CourseGroupActivity with the group's goodsGroupId and name.
 */
package app.course.binder

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.StatisticUtils
import app.common.dp2px
import app.common.formatPrice
import app.common.formatWithWan
import app.common.loadCircleImage
import cn.selnotia.app.android.course.CourseGroupActivity
import cn.selnotia.app.android.databinding.SelnotiaChannelCourseListItemBinding
import cn.selnotia.app.android.model.entity.study.CourseGroupSubjectEntity
import stat.ExamHost
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import binder.BaseItemBinder
import binder.BaseViewHolder

/**
 * 课程资源binder
 */
class CourseGroupBinder(private val listener: ExamHost? = null) : BaseItemBinder<CourseGroupSubjectEntity, SelnotiaChannelCourseListItemBinding>() {
    override fun onBindViewHolder(
        viewBinder: BaseViewHolder<SelnotiaChannelCourseListItemBinding>,
        item: CourseGroupSubjectEntity
    ) {
        viewBinder.viewBinding.run {
            introductionLayout.tvTitle.text = item.name
            introductionLayout.llCourseTime.visibility = View.GONE
            introductionLayout.tvCourseDesc.text = item.introduction
            // 标签一行显示
            if (item.tags.isNullOrEmpty()) {
                introductionLayout.rvTags.visibility = View.GONE
            } else {
                introductionLayout.rvTags.visibility = View.VISIBLE
                // A new adapter and layout manager are created on every bind, and only the first
                // three tags are shown.
                val tagAdapter = MultiTypeAdapter()
                tagAdapter.register(String::class.java, TagViewBinder())
                tagAdapter.items = item.tags.take(3)
                introductionLayout.rvTags.layoutManager = LinearLayoutManager(introductionLayout.root.context, LinearLayoutManager.HORIZONTAL, false)
                introductionLayout.rvTags.adapter = tagAdapter
            }
            // This runs after both branches, so once bound the tag list stays suppressed for
            // layout and scroll calls.
            introductionLayout.rvTags.suppressLayout(true)

            // getOrNull gives null for a missing teacher, so a list shorter than three passes null
            // for each remaining slot.
            ivTeacherHeadOne.loadCircleImage(item.teachers?.getOrNull(0)?.avatar)
            ivTeacherHeadTwo.loadCircleImage(item.teachers?.getOrNull(1)?.avatar)
            ivTeacherHeadThree.loadCircleImage(item.teachers?.getOrNull(2)?.avatar)

            // Either price above zero counts as paid. Equal prices show one rounded value;
            // otherwise the text is smaller ~ larger. For example, min 99.5 and max 199.4 give
            // "100 ~ 199", because kotlin.math.round rounds halves to even. The result then goes
            // through formatPrice.
            if (item.minPrice > 0 || item.maxPrice > 0) {
                tvPrice.text = (if (item.minPrice == item.maxPrice) round(item.minPrice).toInt().toString() else {
                    "${round(min(item.minPrice, item.maxPrice)).toInt()} ~ ${round(max(item.minPrice, item.maxPrice)).toInt()}"
                }).formatPrice(tvPrice.context)
                tvPrice.isSelected = false
                tvPrice.textSize = 22f
                tvPrice.layoutParams = (tvPrice.layoutParams as? RelativeLayout.LayoutParams)?.apply { topMargin = 12.dp2px() }
            } else {
                // When both prices are zero or below, the card shows free text in the selected
                // state, with a smaller text size and a tighter top margin.
                tvPrice.text = "免费"
                tvPrice.isSelected = true
                tvPrice.textSize = 20f
                tvPrice.layoutParams = (tvPrice.layoutParams as? RelativeLayout.LayoutParams)?.apply { topMargin = 5.dp2px() }
            }

            tvTryListen.visibility = if (item.isSupportTrial) View.VISIBLE else View.GONE
            // buyCount goes through formatWithWan before the signup suffix is added.
            tvCourseUserCount.text = "${item.buyCount.formatWithWan()}人报名"

            root.setOnClickListener {
                StatisticUtils.onEvent(listener, "频道点击课程组")
                CourseGroupActivity.launch(it.context, item.goodsGroupId, item.name)
            }
        }
    }
}
