/*
 * Binds a learning-record row with its cover, its name, and either the live badge with the video
 * name or a resume prefix before the last video name. A tap opens CourseLearningActivity with the
 * record's courseId and name.
 */
package app.course.binder

import androidx.core.view.isVisible
import cn.selnotia.app.android.course.CourseLearningActivity
import cn.selnotia.app.android.databinding.SelnotiaLearnRecordItemBinding
import cn.selnotia.app.android.model.entity.study.LearnRecord
import image.ImageLoader
import app.common.AppUtils
import binder.BaseItemBinder
import binder.BaseViewHolder

class LearnRecordItemBinder : BaseItemBinder<LearnRecord, SelnotiaLearnRecordItemBinding>() {

    override fun onBindViewHolder(
        viewBinder: BaseViewHolder<SelnotiaLearnRecordItemBinding>,
        item: LearnRecord
    ) {
        viewBinder.viewBinding.run {
            ImageLoader.load(cover, item.cover?.url, 0, 0, null, AppUtils.dp2px(4))
            name.text = item.name
            // The badge visibility is set on every bind, so a recycled view never keeps the
            // previous record's badge.
            liveStatus.root.isVisible = item.isLive
            if (item.isLive) {
                learningProgress.text = item.videoName.toString()
            } else {
                learningProgress.text = "上次学到：" + item.videoName
            }
            // Setting the listener on each bind replaces the old one, so a recycled row opens the
            // course it now shows.
            root.setOnClickListener {
                CourseLearningActivity.start(it.context, item.courseId, item.name)
            }
        }
    }
}
