/*
 * Binds a single-course card to the same row layout as the package card, adding a lesson count and
 * an optional duration. Tags, teacher avatars and the price label follow the same rules: up to
 * three tags and avatar slots, a rounded single price or min–max range, and a free label when
 * neither price is positive. Tapping the card logs a statistics event through the optional host,
 * then opens course detail with the item's goodsId.
 */
package app.course.binder

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import binder.BaseItemBinder
import binder.BaseViewHolder
import app.common.AppUtils
import app.common.StatisticUtils
import app.common.setTextOrHide
import stat.ExamHost
import cn.selnotia.app.android.course.CourseDetailActivity
import cn.selnotia.app.android.databinding.SelnotiaChannelCourseListItemBinding
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import me.drakeet.multitype.MultiTypeAdapter

class CourseSubjectViewBinder(private val listener: ExamHost? = null) :
    BaseItemBinder<CourseSubjectEntity, SelnotiaChannelCourseListItemBinding>() {

    override fun onBindViewHolder(viewBinder: BaseViewHolder<SelnotiaChannelCourseListItemBinding>, item: CourseSubjectEntity) {
        val viewBinding = viewBinder.viewBinding

        viewBinding.introductionLayout.run {
            tvTitle.text = item.name

            tvCourseTime.setTextOrHide(item.duration)

            // The divider follows the duration: a null or empty duration hides it, and any text
            // shows it.
            vDivider.visibility = if (item.duration.isNullOrEmpty()) View.GONE else View.VISIBLE

            // A period of 12 produces the label 共12节课.
            tvCourseCount.text = "共" + item.period + "节课"

            tvCourseDesc.text = item.introduction

            // 如果 tag 为空全部隐藏
            if (item.tags.isNullOrEmpty()) {
                rvTags.visibility = View.GONE
            } else {
                rvTags.visibility = View.VISIBLE
                val adapter = MultiTypeAdapter()
                adapter.register(String::class.java, TagViewBinder())
                // Only the first three tags are shown, in list order.
                adapter.items = item.tags.take(3)
                rvTags.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
                rvTags.adapter = adapter
            }

            // Layout and scroll calls on the tag RecyclerView are suppressed to keep the row
            // fixed. This happens even when the row is hidden.
            rvTags.suppressLayout(true)
        }

        viewBinding.apply {
            // 老师头像展示最多3个
            AppUtils.loadCircleImage(ivTeacherHeadOne, item.teachers?.getOrNull(0)?.avatar)
            AppUtils.loadCircleImage(ivTeacherHeadTwo, item.teachers?.getOrNull(1)?.avatar)
            AppUtils.loadCircleImage(ivTeacherHeadThree, item.teachers?.getOrNull(2)?.avatar)

            if (item.minPrice > 0.0 || item.maxPrice > 0.0) {

                // Math.rint rounds half to even before truncation, so equal prices of 49.6 show
                // 50, and 0 with 50 shows "0 ~ 50". Min and max order the ends even if the fields
                // are swapped.
                val price = if (item.minPrice == item.maxPrice) {
                    Math.rint(item.minPrice).toInt().toString()
                } else {
                    Math.rint(Math.min(item.minPrice, item.maxPrice)).toInt().toString() + " ~ " +
                            Math.rint(Math.max(item.minPrice, item.maxPrice)).toInt().toString()
                }

                tvPrice.text = AppUtils.formatPrice(price, tvPrice.context)
                tvPrice.isSelected = false
                tvPrice.textSize = 22f

                tvPrice.layoutParams = (tvPrice.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    topMargin = AppUtils.dp2px(12)
                }
            } else {
                tvPrice.text = "免费"
                // The free state sets selected, a smaller text and a 5dp top margin. The paid
                // branch resets all three, because recycled views may keep the other state.
                tvPrice.isSelected = true
                tvPrice.textSize = 20f
                tvPrice.layoutParams = (tvPrice.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    topMargin = AppUtils.dp2px(5)
                }
            }

            tvTryListen.visibility = if (item.isSupportTrial) View.VISIBLE else View.GONE

            tvCourseUserCount.text = AppUtils.formatWithWan(item.buyCount) + "人报名"

            root.setOnClickListener {
                StatisticUtils.onStatEvent(listener, "频道点击课程")

                CourseDetailActivity.startCourseDetail(viewBinder.viewBinding.root.context,
                    item.goodsId )
            }
        }
    }
}
