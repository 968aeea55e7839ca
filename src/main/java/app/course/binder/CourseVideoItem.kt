/*
 * Binds one chapter video row in a course list: its name, a status badge, a lecture-note download
 * control, a progress or state indicator and a click action that depends on viewStatus.
 * onBindViewHolder sets each view from the ChapterVideoEntity and hands lecture-note state to
 * LectureNoteDownloadListener. That listener restyles the lecture view whenever DownloadCache
 * reports a status. The owner sets currentVideoId before a rebind to mark the row that is playing.
 * Row taps go to the optional VideoClickListener, and taps and lecture actions are logged through
 * statContext.
 */
package app.course.binder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import stat.ExamHost
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.databinding.SelnotiaCourseVideoLearningItemBinding
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import cn.selnotia.app.android.utils.download.DownloadItemStatus
import cn.selnotia.app.android.utils.download.DownloadItemType
import download.cache.DownloadCache
import java.io.File
import app.common.AppUtils
import app.common.StatisticUtils
import utils.setTextOrHide
import binder.BaseItemBinder
import binder.BaseViewHolder
import widget.ProgressStyle

/**
 * Both constructor arguments are optional, and with a null clickListener a playable row still logs
 * its tap but opens nothing.
 */
class CourseVideoItem(
    private val statContext: ExamHost? = null,
    private val clickListener: VideoClickListener? = null,
) : BaseItemBinder<ChapterVideoEntity, SelnotiaCourseVideoLearningItemBinding>() {

    private val highlightColor = ContextCompat.getColor(ArchApp.getContext(), R.color.selnotia__blue)
    /**
     * The same highlight colour fills both of the first two style slots, and the third is that
     * colour with alpha 0x33, about 20% opacity. One instance is shared by every row this binder
     * draws.
     */
    private val progressStyle = ProgressStyle(
        highlightColor,
        highlightColor,
        Color.argb(0x33, Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor))
    ).apply { setCornerRadius(AppUtils.dp2px(2)) }
    /**
     * -1 means that no video is current, because the bind check also requires a value above zero.
     */
    var currentVideoId: Long = -1
    var lastPlayPosition: Long = -1
    var pendingKey: String? = null

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaCourseVideoLearningItemBinding>, video: ChapterVideoEntity) {
        val binding = holder.viewBinding
        // Both conditions must hold, so a video whose id is 0 or negative is never marked as
        // current even if currentVideoId matches it.
        val isCurrentPlayingVideo = video.videoId == currentVideoId && currentVideoId > 0
        // isInvisible keeps the label's space in the layout, so the name column does not shift
        // when the current row changes.
        binding.currentLabel.isInvisible = !isCurrentPlayingVideo
        binding.name.text = video.name
        // Only the non-null parts are joined, with a single space between them, so a row with only
        // a duration shows just the duration. If both parts are null, the joined text is empty.
        val period = arrayOf(video.chapterDuration, video.teacherName).filterNotNull().joinToString(" ")
        setTextOrHide(binding.period, period)
        // 状态标签
        val statusBackgroundColor: Int
        val statusTextColor: Int
        val statusText: String
        // Any type other than 1 or 99 falls through to the last branch, so each type value gets a
        // badge.
        when (video.type) {
            1 -> { // 直播课
                statusBackgroundColor = Color.parseColor("#14ff3140")
                statusTextColor = ContextCompat.getColor(binding.root.context, R.color.selnotia__red)
                statusText = "直播"
            }
            99 -> { // 回放课
                statusBackgroundColor = Color.parseColor("#14363a3e")
                statusTextColor = ContextCompat.getColor(binding.root.context, R.color.selnotia__text_color_secondary)
                statusText = "回放"
            }
            else -> { // 精品课
                statusBackgroundColor = Color.parseColor("#14e1610a")
                statusTextColor = Color.parseColor("#FF8800")
                statusText = "精品课"
            }
        }
        // A new GradientDrawable is built on every bind with 2dp corners, so badges never share a
        // mutable background.
        binding.statusLabel.background = GradientDrawable().apply {
            setColor(statusBackgroundColor)
            cornerRadius = AppUtils.dp2px(2).toFloat()
        }
        binding.statusLabel.setTextColor(statusTextColor)
        binding.statusLabel.text = statusText
        // 讲义下载
        val lectureNoteUrl = video.lectureNoteUrl
        // Every branch sets text, colour, icon and click state, because a recycled row may still
        // hold the previous video's values.
        if (lectureNoteUrl.isNullOrEmpty()) {
            binding.lecture.text = "暂无讲义"
            binding.lecture.setTextColor(ContextCompat.getColor(binding.lecture.context, R.color.selnotia__text_color_fifth))
            binding.lecture.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selnotia__ic_download_lecture_disable, 0, 0, 0)
            binding.lecture.setOnClickListener(null)
            // setOnClickListener sets a view back to clickable even when given null, so
            // clickability is turned off after the listener is cleared.
            binding.lecture.isClickable = false
        } else {
            // The current download status comes back through the listener, which draws the lecture
            // view's text, icon and click action.
            DownloadCache.downloadWithCallback(
                DownloadItemType.LECTURE_NOTE.type,
                video.chapterVideoId,
                lectureNoteUrl,
                video.lectureNoteMd5.orEmpty(),
                LectureNoteDownloadListener(binding, this, video, holder),
            )
        }
        // 完播状态处理
        binding.progress.setProgressStyle(progressStyle)
        // Every branch sets the visibility of all five indicator views, so nothing carries over
        // from an earlier bind of a recycled row.
        when (video.viewStatus) {
            4 -> { // 即将开课
                binding.unlearned.isVisible = true
                binding.unlearned.setBackgroundResource(R.drawable.selnotia__bg_coming_soon)
                binding.unlearned.setTextColor(ContextCompat.getColor(binding.root.context, R.color.selnotia__white))
                binding.unlearned.text = "即将开始"
                binding.progress.isVisible = false
                binding.playIcon.isVisible = false
                binding.finished.isVisible = false
                binding.living.root.isVisible = false
            }
            2 -> {    // 正在学习
                binding.unlearned.isVisible = false
                binding.progress.isVisible = true
                binding.playIcon.isVisible = true
                binding.finished.isVisible = false
                binding.living.root.isVisible = false
                // The watched share is scaled by 100 and cut down to an Int, so 30 of 120 seconds
                // gives 25.
                binding.progress.setProgress((100 * AppUtils.safeDivide(video.viewDuration, video.video?.duration)).toInt(), false)
            }
            3 -> {    // 已经完播
                binding.unlearned.isVisible = false
                binding.progress.isVisible = true
                binding.playIcon.isVisible = true
                binding.finished.isVisible = true
                binding.living.root.isVisible = false
                binding.progress.setProgress((100 * AppUtils.safeDivide(video.viewDuration, video.video?.duration)).toInt(), false)
            }
            1 -> {    // 没有播放（学习进度条为0%）
                binding.unlearned.isVisible = false
                binding.progress.isVisible = true
                binding.playIcon.isVisible = true
                binding.finished.isVisible = false
                binding.living.root.isVisible = false
                binding.progress.setProgress(0, false)
            }
            5 -> {      // 正在直播
                binding.unlearned.isVisible = false
                binding.progress.isVisible = false
                binding.playIcon.isVisible = false
                binding.finished.isVisible = false
                binding.living.root.isVisible = true
            }
            6 -> {
                binding.unlearned.isVisible = false
                binding.progress.isVisible = true
                binding.playIcon.isVisible = true
                binding.finished.isVisible = false
                binding.living.root.isVisible = false
                // This status passes a fixed value of 1000 instead of a ratio taken from the
                // video.
                binding.progress.setProgress(1000, false)
            }
            else -> { // 未学习
                binding.unlearned.isVisible = true
                binding.unlearned.setBackgroundResource(R.drawable.selnotia__bg_course_video_unlearned)
                binding.unlearned.setTextColor(ContextCompat.getColor(binding.unlearned.context, R.color.selnotia__text_color_forth))
                binding.unlearned.text = "未开课"
                binding.progress.isVisible = false
                binding.playIcon.isVisible = false
                binding.finished.isVisible = false
                binding.living.root.isVisible = false
            }
        }
        // 点击播放
        val playable = video.video != null && video.videoId > 0
                && (video.viewStatus == 1
                || video.viewStatus == 2
                || video.viewStatus == 3)
        // Live rows are clickable without the video-object and id checks that playable rows need.
        val isLive = video.viewStatus == 5
                || video.viewStatus == 6
        if (playable || isLive) {
            // 播放视频
            holder.itemView.setOnClickListener {
                // The logged event name depends on whether the row is live.
                StatisticUtils.onStatEvent(statContext, if (isLive) "点击直播" else "点击播放")
                clickListener?.onVideoClick(video)
            }
        } else {
            // The listener is cleared and clickability turned off so a recycled row does not keep
            // the last video's click action.
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
        }
    }

    /**
     * Holds the binding, owner, video and holder from one bind so that later status callbacks can
     * restyle that row's lecture view.
     */
    class LectureNoteDownloadListener(
        private val binding: SelnotiaCourseVideoLearningItemBinding,
        private val courseVideoItem: CourseVideoItem,
        private val video: ChapterVideoEntity,
        private val holder: BaseViewHolder<SelnotiaCourseVideoLearningItemBinding>,
    ) : DownloadCache.TripleCallback<String, Long, DownloadItemStatus> {

        override fun onResult(itemType: String, itemId: Long, downloadItemStatus: DownloadItemStatus) {
            // Other lecture notes and other item types are ignored, so only this listener's own
            // lecture note changes the row.
            if (itemType == DownloadItemType.LECTURE_NOTE.type && video.chapterVideoId == itemId) {
                when (downloadItemStatus) {
                    // A missing or failed download offers the same download action, so tapping
                    // retries a failure.
                    DownloadItemStatus.NONE,
                    DownloadItemStatus.FAILED -> { // 点击下载
                        binding.lecture.text = "下载讲义"
                        binding.lecture.setTextColor(ContextCompat.getColor(binding.lecture.context, R.color.selnotia__text_color_primary))
                        binding.lecture.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selnotia__ic_download_lecture_enable, 0, 0, 0)
                        binding.lecture.setOnClickListener {
                            StatisticUtils.onStatEvent(courseVideoItem.statContext, "点击下载讲义")
                            // Starting the download gives no result here; the view changes when
                            // DownloadCache reports DOWNLOADING or DOWNLOADED through a callback.
                            DownloadCache.download(
                                DownloadItemType.LECTURE_NOTE.type,
                                video.chapterVideoId,
                                video.lectureNoteUrl.orEmpty(),
                                video.lectureNoteMd5.orEmpty(),
                            )
                        }
                    }
                    // This branch only restyles the view and leaves the click listener from the
                    // last state in place.
                    DownloadItemStatus.DOWNLOADING -> { // 下载中
                        binding.lecture.text = "正在下载"
                        binding.lecture.setTextColor(ContextCompat.getColor(binding.lecture.context, R.color.selnotia__color_accent))
                        binding.lecture.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selnotia__ic_download_lecture_downloading, 0, 0, 0)
                    }
                    DownloadItemStatus.DOWNLOADED -> { // 点击查看
                        binding.lecture.text = "查看讲义"
                        binding.lecture.setTextColor(ContextCompat.getColor(binding.lecture.context, R.color.selnotia__text_color_primary))
                        binding.lecture.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selnotia__ic_read_lecture, 0, 0, 0)
                        binding.lecture.setOnClickListener {
                            StatisticUtils.onStatEvent(courseVideoItem.statContext, "点击查看讲义")
                            // The stored file is looked up when the row is tapped, not when it is
                            // bound.
                            DownloadCache.resolveLocalFile(DownloadItemType.LECTURE_NOTE.type, video.chapterVideoId,
                                object : DownloadCache.PairCallback<String, String> {
                                    override fun onResult(mimeType: String?, path: String?) {
                                        if (path != null) {
                                            // When no MIME type comes back, the file is opened as
                                            // a PDF.
                                            AppUtils.openFile(binding.lecture.context, File(path), mimeType ?: "application/pdf")
                                        } else {
                                            // With no file found, the row is rebound so that
                                            // downloadWithCallback runs again and updates the
                                            // status shown.
                                            courseVideoItem.adapter.notifyItemChanged(holder.adapterPosition)
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets only the entity of a row that passed the playable or live check.
     */
    interface VideoClickListener {
        fun onVideoClick(video: ChapterVideoEntity)
    }
}
