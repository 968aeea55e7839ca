/*
 * Binds a video tile in a channel list with its title, its play count formatted by
 * AppUtils.formatWithWan plus a play suffix, and its cover. A tap first records a stat event
 * through the optional ExamHost. It then starts the player through CourseVideoActivity.LAUNCHER,
 * but only when the item carries a video.
 */
package app.course.binder

import cn.selnotia.app.android.R
import cn.selnotia.app.android.course.CourseVideoActivity
import cn.selnotia.app.android.databinding.SelnotiaCourseVideoSubjiectItemBinding
import cn.selnotia.app.android.model.entity.study.VideoSubjectEntity
import stat.ExamHost
import image.ImageLoader
import app.common.AppUtils
import app.common.StatisticUtils
import binder.BaseItemBinder
import binder.BaseViewHolder

/**
 * The default is null, so the binder can be built without a host; the value is passed to
 * onStatEvent unchanged.
 */
class VideoSubjectItemBinder(
    private val clickListener: ExamHost? = null
) : BaseItemBinder<VideoSubjectEntity, SelnotiaCourseVideoSubjiectItemBinding>() {
    override fun onBindViewHolder(
        viewBinder: BaseViewHolder<SelnotiaCourseVideoSubjiectItemBinding>,
        item: VideoSubjectEntity
    ) {
        viewBinder.viewBinding.apply {
            tvTitle.text = item.name
            tvPlayCount.text = "${AppUtils.formatWithWan(item.playCount)}播放"
            ImageLoader.load(
                ivCourse,
                item.cover?.url,
                R.drawable.selnotia__default_pic,
                -1,
                null,
                AppUtils.dp2px(4)
            )
            // The stat event fires before the video check, so a tap on an item without a video is
            // counted but opens nothing.
            root.setOnClickListener { view ->
                StatisticUtils.onStatEvent(clickListener, "频道点击视频")
                item.video?.let { video ->
                    CourseVideoActivity.LAUNCHER.launchPlayer(view.context, -1L, null, video, item.videoId, item.name)
                }
            }
        }

    }

}
