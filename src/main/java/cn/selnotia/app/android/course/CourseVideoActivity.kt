/*
 * Plays course videos full screen, either one video passed in intent extras or a run of chapter
 * videos from a course detail held in DataHolder. parseIntent fills either the chapter id list,
 * the lookup map and an iterator placed after the current chapter video, or the single-video
 * fields; onCreate then binds overlays and back callbacks, loads sources and starts playback.
 * Player state callbacks and the Wi-Fi observer report progress to the view model, advance to the
 * next chapter, and show the exit and end overlays with their three-second countdowns. Back
 * handling is layered: the dispatcher runs the most recently added enabled callback, so
 * defaultBackCallback beats exitCallback, which beats finishCallback.
 */
package cn.selnotia.app.android.course

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.LongSparseArray
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import app.answer.ui.CountUpTimer
import app.common.AppForegroundState
import app.common.AppUtils
import app.common.BindingLazy
import app.teacher.ShareUtils
import brightness.ProgressCallback
import brightness.VideoPlayerController
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.sharedata.DataHolder
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.common.SelnotiaBaseActivity.LayoutInflaterProvider
import cn.selnotia.app.android.databinding.SelnotiaCourseVideoActivityBinding
import cn.selnotia.app.android.databinding.SelnotiaVideoEndCourseBinding
import cn.selnotia.app.android.databinding.SelnotiaVideoExitCourseBinding
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import cn.selnotia.app.android.model.entity.study.CourseDetailEntity
import cn.selnotia.app.android.model.entity.study.VideoResponse
import cn.selnotia.app.android.player.SelnotiaPlayerView
import cn.selnotia.app.android.player.SelnotiaPlayerView.QualityOption
import cn.selnotia.app.android.player.WifiObserver
import com.google.android.exoplayer2.Player
import java.util.LinkedList
import kotlin.math.roundToInt
import result.ActivityResultHelper
import result.OnActivityResultListener
import utils.CollectionUtils
import util.DensityUtils
import utils.NetworkUtil
import util.NumberParser
import util.ToastUtils
import video.CourseVideoViewModel

class CourseVideoActivity : SelnotiaBaseActivity() {

    /**
     * Two entry points: launchPlayer for a single video, launchForResult for a course whose
     * chapter videos play in order.
     */
    companion object LAUNCHER {

        const val EXTRA_COURSE_DETAIL_ID = "course_detail_id"
        const val EXTRA_CHAPTER_VIDEO_ID = "chapter_video_id"

        const val EXTRA_COURSE_ID = "course_id"
        const val EXTRA_COURSE_NAME = "course_name"
        const val EXTRA_VIDEO = "video"
        const val EXTRA_VIDEO_ID = "video_id"
        const val EXTRA_VIDEO_NAME = "video_name"
        const val EXTRA_POSITION = "position"

        /**
         * Single-video mode: null names are left out, so parseIntent reads null for them;
         * EXTRA_POSITION is not set here, so startPosition stays at its -1 default.
         */
        fun launchPlayer(
            context: Context,
            courseId: Long,
            courseName: String?,
            video: VideoResponse,
            videoId: Long,
            videoName: String?
        ) {
            val intent = Intent(context, CourseVideoActivity::class.java)
            intent.putExtra(EXTRA_COURSE_ID, courseId)
            courseName?.also {
                intent.putExtra(EXTRA_COURSE_NAME, it)
            }
            intent.putExtra(EXTRA_VIDEO, video)
            intent.putExtra(EXTRA_VIDEO_ID, videoId)
            videoName?.also {
                intent.putExtra(EXTRA_VIDEO_NAME, it)
            }
            AppUtils.startActivity(context, intent)
        }

        /**
         * Course mode: the entity is put into DataHolder and only the returned id travels in the
         * Intent; parseIntent looks it up again with that id, and the result reaches the caller
         * through resultListener.
         */
        fun launchForResult(
            activity: FragmentActivity,
            courseVideoDetail: CourseDetailEntity,
            chapterVideoId: Long,
            requestCode: Int,
            resultListener: OnActivityResultListener
        ) {
            // 播放退出||完成后，更新learn_video_id
            // 保存课程数据
            val courseDetailId = DataHolder.getInstance().put(courseVideoDetail, activity)
            val intent = Intent(activity, CourseVideoActivity::class.java)
            intent.putExtra(EXTRA_COURSE_DETAIL_ID, courseDetailId)
            intent.putExtra(EXTRA_CHAPTER_VIDEO_ID, chapterVideoId)
            ActivityResultHelper.of(activity)
                .startActivityForResult(intent, requestCode, resultListener)
        }
    }

    // 视频章节
    private var chapterVideoIds = LinkedList<Long>()
    /**
     * chapterVideoIds keeps every chapter video id in course order; chapterVideoMap finds the
     * entity for an id without scanning.
     */
    private var chapterVideoMap = LongSparseArray<ChapterVideoEntity>()

    // 课程详情
    private var courseDetail: CourseDetailEntity? = null
    /**
     * Assigned only when a course detail is found; parseIntent leaves it just past the current
     * chapter video, so hasNext() tells whether a next chapter exists.
     */
    private lateinit var chapterVideoIdsIterator: Iterator<Long>

    // 课程标题
    private var courseTitle: String? = null

    // 视频信息
    private var videoResponse: VideoResponse? = null
    private var videoName: String? = null

    // 播放器相关控件
    private lateinit var loadingLayout: View
    private lateinit var errorRetryLayout: View
    private lateinit var errorRetry: View

    // 视频播放结束倒计时
    private var endCountdown: CountUpTimer? = null

    // 视频播放停止倒计时
    private var exitCountdown: CountUpTimer? = null

    // 返回监听
    private val exitCallback = ExitCourseBackCallback()
    /**
     * Priority follows registration order in onCreate: finishCallback first, exitCallback next,
     * defaultBackCallback last and highest. defaultBackCallback starts disabled and is turned on
     * while an overlay is up, so back presses do nothing then.
     */
    private val finishCallback = FinishBackCallback()
    private val defaultBackCallback = DefaultBackCallback(false)

    // wifi监听
    private lateinit var wifiObserver: WifiObserver
    private val wifiListener = WifiEventHandler()

    // 课程id
    private var courseId = -1L

    // 视频id
    private var videoId = -1L

    // 章节视频id
    private var chapterVideoId = -1L

    // 视频播放位置
    private var startPosition = -1L

    // 结束课程界面
    private val endCourseBinding = BindingLazy(
        SelnotiaVideoEndCourseBinding::class.java,
        LayoutInflaterProvider(this)
    )
    /**
     * The overlay bindings are inflated on the first read of value and then added to the player's
     * overlay frame in initPlayerViews.
     */
    private val exitCourseBinding = BindingLazy(
        SelnotiaVideoExitCourseBinding::class.java,
        LayoutInflaterProvider(this)
    )
    private val binding = BindingLazy(
        SelnotiaCourseVideoActivityBinding::class.java,
        LayoutInflaterProvider(this)
    )
    private val videoPlayManager = VideoPlayerController(this)

    /**
     * Returns null in single-video mode, or when the current id has no entry in the map.
     */
    private fun findCurrentChapterVideo(): ChapterVideoEntity? {
        return if (!hasCourse()) {
            null
        } else {
            chapterVideoMap.get(chapterVideoId)
        }
    }

    private fun bindEndCourseButtons() {
        // An empty listener still makes the root clickable, so taps on the overlay stop there and
        // do not reach the player beneath.
        endCourseBinding.value.root.setOnClickListener(EndRootClickSink)
        // Restarts the course from its first chapter video: the iterator is rebuilt over the whole
        // list, and playNextChapterVideo takes its first id.
        endCourseBinding.value.reLearn.setOnClickListener {
            // 重学
            endCourseBinding.value.root.visibility = View.GONE
            defaultBackCallback.isEnabled = false
            exitCallback.isEnabled = true
            // 销毁定时器
            endCountdown?.release()
            chapterVideoIdsIterator = chapterVideoIds.iterator()
            if (chapterVideoIdsIterator.hasNext()) {
                // 学习下一节
                playNextChapterVideo()
            } else {
                // 没有可学习的章节视频
                onBackPressed()
            }
        }
        // With both higher callbacks off, onBackPressed reaches finishCallback, which records
        // progress and finishes.
        endCourseBinding.value.finish.setOnClickListener {
            // 学习完毕，返回课程首页
            exitCallback.isEnabled = false
            defaultBackCallback.isEnabled = false
            onBackPressed()
        }
    }

    /**
     * Advances the iterator and plays that chapter video at the quality the user has selected. If
     * loadVideoSources rejects the chapter, it clears videoResponse, so no URL is found and
     * nothing starts.
     */
    private fun playNextChapterVideo() {
        if (chapterVideoIdsIterator.hasNext()) {
            // 学习下一节
            chapterVideoId = chapterVideoIdsIterator.next()
            loadVideoSources()

            val definition = binding.value.fullscreenPlayerView.selectedDefinition
            val quality = definition?.quality
            val selectVideoSpec = AppUtils.selectVideoSpec(videoResponse?.videos, quality)
            val url = selectVideoSpec?.url
            if (!url.isNullOrEmpty()) {
                startPlayback(url, true)
                courseVideoViewModel.reportPlay(videoId)
            }
        }
    }

    private fun bindExitCourseButtons() {
        exitCourseBinding.value.root.setOnClickListener(ExitRootClickSink)
        // Added after finishCallback, so it wins while it is enabled.
        onBackPressedDispatcher.addCallback(exitCallback)
        exitCourseBinding.value.finish.setOnClickListener {
            exitCallback.isEnabled = false
            defaultBackCallback.isEnabled = false
            onBackPressed()
        }
        // Clears the exit overlay, re-arms exitCallback, restores the controller auto-show that
        // ExitCourseBackCallback turned off, then moves to the next chapter.
        exitCourseBinding.value.next.setOnClickListener {
            exitCourseBinding.value.root.visibility = View.GONE
            exitCountdown?.release()
            exitCallback.isEnabled = true
            defaultBackCallback.isEnabled = false
            binding.value.fullscreenPlayerView.playerView.controllerAutoShow = true
            playNextChapterVideo()
        }
        exitCourseBinding.value.continueLearn.setOnClickListener {
            exitCourseBinding.value.root.visibility = View.GONE
            exitCountdown?.release()
            exitCallback.isEnabled = true
            defaultBackCallback.isEnabled = false
            binding.value.fullscreenPlayerView.playerView.controllerAutoShow = true
            // Resumes only if the player still holds media; otherwise the overlay just closes.
            if (videoPlayManager.isPlayable()) {
                videoPlayManager.play()
            }
        }
    }

    // 返回事件
    inner class FinishBackCallback : OnBackPressedCallback(true) {

        /**
         * Saves the current position into the chapter entity and sets learnVideoId on the course
         * detail before finishing, so the caller can read them after the result. Status 3 is
         * written when playback ends, so a finished video is not set back to 2.
         */
        override fun handleOnBackPressed() {
            endCountdown?.release()
            exitCountdown?.release()
            if (chapterVideoId > 0) {
                if (videoPlayManager.isPlayable()) {
                    val position = videoPlayManager.getCurrentPosition()
                    val chapterVideo = findCurrentChapterVideo()
                    if (null != chapterVideo) {
                        chapterVideo.viewDuration = position
                        if (chapterVideo.viewStatus != 3) {
                            chapterVideo.viewStatus = 2
                        }
                    }
                }
                courseDetail?.learnVideoId = videoId
            }
            finish()
        }
    }

    // 返回监听，暂停视频并弹出退出倒计时
    inner class ExitCourseBackCallback : OnBackPressedCallback(true) {

        /**
         * Disables itself first, so it is not entered again while the overlay is up; the next and
         * continue buttons turn it back on.
         */
        override fun handleOnBackPressed() {
            // 视频播放中，弹出确认返回界面
            isEnabled = false
            exitCountdown?.release()
            // The tick value is used as elapsed time: remainTime = 3000 - value. At 0 the label
            // reads 3s and at 1000 it reads 2s. Above 2500, remainTime / 1000 is under 0.5 and
            // rounds to 0, which clicks "continue".
            exitCountdown = CountUpTimer(0L, 1000, object : CountUpTimer.TickListener {

                override fun onTick(millisUntilFinished: Long) {
                    val remainTime = 3000 - millisUntilFinished
                    val second = remainTime / 1000.toDouble()
                    val t = second.roundToInt()
                    exitCourseBinding.value.continueLearn.text = "继续学习(${t}s)"
                    if (t <= 0) {
                        // Released before the click so no further tick fires.
                        exitCountdown?.release()
                        exitCourseBinding.value.continueLearn.performClick()
                    }
                }
            }).also {
                it.start()
                it.notifyTick()
            }
            exitCourseBinding.value.root.visibility = View.VISIBLE
            // "Next" is offered only when the iterator still has a chapter after the current one.
            exitCourseBinding.value.next.visibility =
                if (chapterVideoIdsIterator.hasNext()) View.VISIBLE else View.GONE
            videoPlayManager.pause()


            // 屏蔽返回键
            defaultBackCallback.isEnabled = true

            // 隐藏播放控件
            binding.value.fullscreenPlayerView.playerView.hideController()
            // Keeps the player controls from popping up over the overlay; the next and continue
            // buttons set it back to true.
            binding.value.fullscreenPlayerView.playerView.controllerAutoShow = false
        }
    }

    /**
     * Overlay views are inflated with no parent because they are added to the player's overlay
     * frame further down.
     */
    @SuppressLint("InflateParams")
    private fun initPlayerViews() {
        loadingLayout = layoutInflater.inflate(R.layout.selnotia__video_loading, null)
        errorRetryLayout = layoutInflater.inflate(R.layout.selnotia__video_error, null)
        errorRetry = errorRetryLayout.findViewById(R.id.error_retry)
        // Restarts the current video at the selected quality; the error overlay is hidden only
        // when a URL was found.
        errorRetry.setOnClickListener {
            val videos = videoResponse?.videos
            val quality = binding.value.fullscreenPlayerView.selectedDefinition?.quality
            val url = AppUtils.selectVideoSpec(videos, quality)?.url
            if (url != null) {
                startPlayback(url, true)
                errorRetryLayout.visibility = View.GONE
            }
        }
        // Tapping the error overlay itself toggles the title bar.
        errorRetryLayout.setOnClickListener {
            // 显示或隐藏标题
            val showTitle = binding.value.titleBar.visibility == View.GONE
            binding.value.titleBar.visibility = if (showTitle) View.VISIBLE else View.GONE
        }

        // 设置标题适配刘海屏
        ViewCompat.setOnApplyWindowInsetsListener(binding.value.root) { _, insets ->
            if (supportsImmersiveInsets()) {
                // The side margin is the larger of the two side insets, but never under 20dp; for
                // example, left 88px, right 0 and 20dp = 60px gives 88px on both sides.
                val sideMargin =
                    insets.systemWindowInsetRight.coerceAtLeast(insets.systemWindowInsetLeft)
                        .coerceAtLeast(DensityUtils.dpToPx(20f))

                binding.value.titleBar.setPadding(
                    sideMargin,
                    insets.systemWindowInsetTop,
                    sideMargin,
                    binding.value.titleBar.paddingBottom
                )
                binding.value.fullscreenPlayerView.setPadding(
                    sideMargin,
                    binding.value.fullscreenPlayerView.paddingTop,
                    sideMargin,
                    binding.value.fullscreenPlayerView.paddingBottom
                )
            } else {
                binding.value.titleBar.setPadding(
                    DensityUtils.dpToPx(20f),
                    0,
                    DensityUtils.dpToPx(20f),
                    binding.value.titleBar.paddingBottom
                )
                binding.value.fullscreenPlayerView.setPadding(
                    0,
                    binding.value.fullscreenPlayerView.paddingTop,
                    0,
                    binding.value.fullscreenPlayerView.paddingBottom
                )
            }
            insets
        }

        // 录播播放器控件
        binding.value.fullscreenPlayerView
            .playerView
            .setControllerVisibilityListener { visibility ->
                binding.value.titleBar.visibility = visibility
                updateSystemUi()
            }
        // Overlays added later draw on top in the frame, so the end overlay covers the exit
        // overlay, which covers the error and loading views.
        binding.value.fullscreenPlayerView.setVideoPlayManager(videoPlayManager)
        // 添加加载控件
        binding.value.fullscreenPlayerView.playerView.overlayFrameLayout?.addView(loadingLayout)
        // 添加失败控件
        binding.value.fullscreenPlayerView.playerView.overlayFrameLayout?.addView(errorRetryLayout)
        // 添加提前退出控件
        binding.value.fullscreenPlayerView.playerView.overlayFrameLayout?.addView(exitCourseBinding.value.root)
        // 添加播放结束控件
        binding.value.fullscreenPlayerView.playerView.overlayFrameLayout?.addView(endCourseBinding.value.root)

        updateSystemUi()

        videoPlayManager.setPlaybackListener(PlayerStateListener())
        // WifiObserver follows the activity lifecycle and sends Wi-Fi changes to wifiListener.
        wifiObserver = WifiObserver(this, wifiListener)
        lifecycle.addObserver(wifiObserver)

        // 录播界面播放控件
        binding.value.fullscreenPlayerView.setListener(object :
            SelnotiaPlayerView.PlaybackListener {
            override fun onPlayProgress(
                quality: QualityOption,
                progress: Long
            ) {
                // Only course playback has a chapter video id above 0, so single videos report no
                // progress.
                if (chapterVideoId > 0) {
                    // 播放中根据上报时间更新观看进度
                    courseVideoViewModel.updateProgress(
                        courseId,
                        videoId,
                        chapterVideoId,
                        progress
                    )
                }
            }
        })
    }

    // 视频播放监听
    inner class PlayerStateListener : ProgressCallback {

        /**
         * errCode carries a Player state constant. Buffering shows the loading view, and ready
         * with isComplete hides the error view.
         */
        override fun onResult(isComplete: Boolean, errCode: Int) {
            // 根据播放状态更新加载控件可见性
            loadingLayout.visibility = if (errCode == Player.STATE_BUFFERING) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (errCode == Player.STATE_READY && isComplete) {
                // 播放就绪
                errorRetryLayout.visibility = View.GONE
                courseDetail?.learnVideoId = videoId
            }
            if (errCode == Player.STATE_ENDED) {
                // 播放结束
                val response = videoResponse
                // When playback ends, the full duration is reported as progress and the chapter is
                // marked status 3 (watched through).
                if (chapterVideoId > 0 && null != response) {
                    courseVideoViewModel.updateProgress(
                        courseId,
                        videoId,
                        chapterVideoId,
                        response.duration
                    )
                    val chapterVideo = findCurrentChapterVideo()
                    if (null != chapterVideo) {
                        chapterVideo.viewDuration = response.duration
                    }
                    chapterVideo?.viewStatus = 3
                }
                if (hasCourse()) {
                    courseDetail?.learnVideoId = videoId
                    if (chapterVideoIdsIterator.hasNext()) {
                        ToastUtils.showToast("视频播放完毕，自动跳转下一节")
                        playNextChapterVideo()
                    } else {
                        // With exitCallback off and defaultBackCallback on at the end of this
                        // branch, back presses are ignored while the end overlay counts down.
                        exitCallback.isEnabled = false
                        // 无下一节，弹出课程学习完成界面
                        endCourseBinding.value.root.visibility = View.VISIBLE
                        endCountdown?.release()
                        // Same countdown arithmetic as the exit overlay; at 0 it clicks "finish",
                        // which turns off both higher callbacks and leaves through finishCallback.
                        endCountdown = CountUpTimer(0L, 1000, object : CountUpTimer.TickListener {

                            override fun onTick(millisUntilFinished: Long) {
                                val remainTime = 3000 - millisUntilFinished
                                val second = remainTime / 1000.toDouble()
                                val t = second.roundToInt()
                                endCourseBinding.value.finish.text = "返回目录(${t}s)"
                                if (t <= 0) {
                                    endCourseBinding.value.finish.performClick()
                                }
                            }
                        }).also {
                            it.start()
                            it.notifyTick()
                        }

                        defaultBackCallback.isEnabled = true
                        // 隐藏播放控件
                        binding.value.fullscreenPlayerView.playerView.hideController()
                    }
                } else {
                    // A single video that ends simply closes the activity.
                    finish()
                }
            }
        }

        override fun onProgress(currentPosition: Long) {
            // The position is kept so that a later startPlayback (retry or Wi-Fi reconnect) seeks
            // back to it.
            startPosition = currentPosition
            // 视频播放中，有可能播放错误，显示重播按钮
            errorRetryLayout.visibility = View.VISIBLE
        }

        /**
         * Saves the position to the view model when playback is cancelled while media is still
         * loaded.
         */
        override fun onCancel() {
            val response = videoResponse
            if (null != response && chapterVideoId > 0 && videoPlayManager.isPlayable()) {
                // 播放中根据上报时间更新观看进度
                courseVideoViewModel.updateProgress(
                    courseId,
                    videoId,
                    chapterVideoId,
                    videoPlayManager.getCurrentPosition()
                )
            }
        }
    }

    inner class WifiEventHandler : WifiObserver.WifiStateListener {

        /**
         * Resumes the loaded media, or else restarts the current video with the Wi-Fi check
         * skipped, since Wi-Fi is now connected.
         */
        override fun onWifiReconnected() {
            if (videoPlayManager.isPlayable()) {
                // 继续播放当前视频
                videoPlayManager.play()
            } else {
                // 播放指定视频
                val definition =
                    binding.value.fullscreenPlayerView.selectedDefinition
                val quality = definition?.quality
                val selectVideoSpec =
                    AppUtils.selectVideoSpec(videoResponse?.videos, quality)
                val url = selectVideoSpec?.url
                if (url != null) {
                    startPlayback(url, false)
                }
            }
        }

        override fun onWifiLost() {
            videoPlayManager.pause()
        }

        /**
         * With both higher callbacks off, leaving goes through finishCallback in course mode,
         * which saves progress first.
         */
        override fun onWifiDisabled() {
            exitCallback.isEnabled = false
            defaultBackCallback.isEnabled = false
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // super runs unless the activity is both finishing and destroyed.
        if (!isFinishing || !isDestroyed) {
            super.onBackPressed()
        }
    }

    // 是否有课程数据
    private fun hasCourse(): Boolean {
        // True only in course mode with a resolved detail; single-video launches fail this check.
        return courseId > 0 && courseDetail != null
    }

    val courseVideoViewModel: CourseVideoViewModel
        get() = vm(this, CourseVideoViewModel::class.java)

    override fun getStatName(): String {
        return "视频播放"
    }

    /**
     * The check reads fields that parseIntent fills, so it needs parseIntent to have run by this
     * point. Course mode passes through courseDetail, because videoId stays -1 until
     * loadVideoSources runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (courseDetail == null && (videoId <= 0 || videoResponse == null)) {
            // 课程数据错误
            finish()
            return
        }
        setContentView(binding.value.root)
        binding.value.back.setOnClickListener {
            onBackPressed()
        }
        // Course-only wiring. finishCallback must be added before exitCallback, inside
        // bindExitCourseButtons, so that exitCallback takes priority.
        if (hasCourse()) {
            onBackPressedDispatcher.addCallback(finishCallback)
            bindEndCourseButtons()
            bindExitCourseButtons()
            binding.value.share.setOnClickListener {
                ShareUtils.shareCourse(courseId, courseTitle)
            }
        } else {
            binding.value.share.visibility = View.GONE
        }
        initPlayerViews()

        // The first start uses the default spec choice, with no quality argument, since no
        // definition has been picked yet.
        loadVideoSources()
        val selectVideoSpec = AppUtils.selectVideoSpec(videoResponse?.videos)
        val url = selectVideoSpec?.url
        if (!url.isNullOrEmpty()) {
            startPlayback(url, true)
            courseVideoViewModel.reportPlay(videoId)
        }
        // Added last so it outranks the other callbacks whenever an overlay enables it.
        onBackPressedDispatcher.addCallback(defaultBackCallback)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the exit countdown if its overlay is still shown.
        if (hasCourse() && exitCourseBinding.value.root.visibility == View.VISIBLE) {
            exitCallback.handleOnBackPressed()
        }
    }

    /**
     * Stops the countdown, pauses and saves the position on every pause; the player is released
     * only when the activity is finishing.
     */
    override fun onPause() {
        super.onPause()
        exitCountdown?.release()
        videoPlayManager.abandonAudioFocus()
        videoPlayManager.pause()
        // 播放中根据上报时间更新观看进度
        if (chapterVideoId > 0 && videoPlayManager.isPlayable()) {
            courseVideoViewModel.updateProgress(
                courseId,
                videoId,
                chapterVideoId,
                videoPlayManager.getCurrentPosition()
            )
        }
        if (isFinishing) {
            videoPlayManager.release()
        }
    }

    private fun loadVideoSources() {
        // Course mode only. A missing chapter, status 0, or a chapter with no video files clears
        // the ids and the player, turns off exitCallback, and schedules a back press after 2500
        // ms.
        if (hasCourse()) {
            val chapterVideo = findCurrentChapterVideo()
            val response = chapterVideo?.video
            if (null == chapterVideo || chapterVideo.viewStatus == 0
                || response == null || CollectionUtils.isEmpty(response.videos)
            ) {
                if (null != chapterVideo && chapterVideo.viewStatus == 0) {
                    ToastUtils.showToast("课程未开放，请等待课程开放")
                } else {
                    ToastUtils.showToast("未找到视频文件，请重试或联系客服")
                }
                videoId = -1L
                chapterVideoId = -1L
                videoResponse = null
                videoPlayManager.release()
                exitCallback.isEnabled = false

                // 返回目录
                ToastUtils.postDelayed({
                    onBackPressed()
                }, 2500L)
                return
            }
            videoId = chapterVideo.videoId
            videoResponse = response
            videoName = chapterVideo.name
            chapterVideoId = chapterVideo.chapterVideoId
            // Resumes from the saved viewDuration only if it lies inside the video; for a duration
            // of 600000, 120000 resumes there, while 600000 or -1 starts from 0.
            startPosition = chapterVideo.viewDuration.let {
                if (it < 0 || it >= (chapterVideo.video?.duration ?: 0L)) {
                    0L
                } else {
                    it
                }
            }
        }

        // Runs in both modes: sets the title and the quality choices from the current
        // videoResponse.
        binding.value.title.text = videoName
        binding.value.fullscreenPlayerView.setDefinitionItems(
            videoResponse?.videos?.map {
                QualityOption(it.quality, it.url)
            }
        )
    }

    /**
     * When checkWiFi is true, the app is in the foreground and only mobile data is connected,
     * WifiObserver shows its tip and playback does not start.
     */
    private fun startPlayback(url: String, checkWiFi: Boolean) {
        if (checkWiFi &&
            AppForegroundState.enabled &&
            !NetworkUtil.isWifiConnected() && NetworkUtil.isNetworkConnected()
        ) {
            // 移动网络下，交由WifiObserver提示
            wifiObserver.showMobileNetworkTip(false)
            return
        }
        videoPlayManager.startVideo(
            playerView = binding.value.fullscreenPlayerView.playerView,
            videoUrl = url,
            repeat = false
        )
        // 记录播放时长，跳转定位
        (if (startPosition > 0) {
            startPosition
        } else {
            null
        })?.also {
            // 设置播放位置
            videoPlayManager.seekTo(it)
            startPosition = -1L
        }

        // 记录倍速，恢复倍速
        val speed = NumberParser.parseFloat(
            binding.value.fullscreenPlayerView.selectedSpeed?.value,
            -1F
        )
        if (speed > 0) {
            videoPlayManager.setPlaybackSpeed(speed)
        }
        videoPlayManager.play()
        binding.value.fullscreenPlayerView.refresh()
    }

    /**
     * Three cases: player hidden shows black system bars; controls visible hides only the
     * navigation bar; controls hidden also hides the status bar.
     */
    private fun updateSystemUi() {
        val decorView = window.decorView
        val showStatusBar =
            binding.value.fullscreenPlayerView.visibility == View.GONE
        val flags = if (showStatusBar) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else if (binding.value.fullscreenPlayerView.playerView.isControllerVisible) {
            // 全屏播放，隐藏导航栏
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            // 全屏播放，同时隐藏状态栏
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        setStatusBarColor(
            if (showStatusBar) {
                Color.BLACK
            } else {
                Color.TRANSPARENT
            }
        )
        decorView.systemUiVisibility = flags
        // Runs the insets listener again so the title paddings follow the new system UI flags.
        ViewCompat.requestApplyInsets(binding.value.titleBar)

        if (showStatusBar) {
            // 添加标题在刘海屏左右的边距
            binding.value.titleBar.setPadding(
                DensityUtils.dpToPx(20f),
                0,
                DensityUtils.dpToPx(20f),
                binding.value.titleBar.paddingBottom
            )
            binding.value.fullscreenPlayerView.setPadding(
                0,
                binding.value.fullscreenPlayerView.paddingTop,
                0,
                binding.value.fullscreenPlayerView.paddingBottom
            )
        }
    }

    private fun supportsImmersiveInsets(): Boolean {
        return true
    }

    /**
     * chapterVideoId is read in both modes, and it is -1 when the extra is missing.
     */
    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        chapterVideoId = intent.getLongExtra(EXTRA_CHAPTER_VIDEO_ID, -1)
        val courseDetailId = intent.getLongExtra(EXTRA_COURSE_DETAIL_ID, -1)
        if (courseDetailId != -1L) {
            val courseDetail = DataHolder.getInstance().get<CourseDetailEntity>(courseDetailId)
            if (courseDetail != null) {
                this.courseDetail = courseDetail
                courseId = courseDetail.courseId
                courseTitle = courseDetail.name
                // 初始化集合数据
                courseDetail.courseChapters?.forEach { chapter ->
                    chapter.chapterVideos?.forEach { item ->
                        chapterVideoIds.add(item.chapterVideoId)
                        chapterVideoMap.put(item.chapterVideoId, item)
                    }
                }
                chapterVideoIdsIterator = chapterVideoIds.iterator()
                // 将迭代器移动到当前章节视频之后
                while (chapterVideoIdsIterator.hasNext()) {
                    if (chapterVideoIdsIterator.next() == chapterVideoId) {
                        break
                    }
                }
            }
        } else {
            // Single-video mode; missing longs keep the fields' -1 defaults.
            courseId = intent.getLongExtra(EXTRA_COURSE_ID, courseId)
            courseTitle = intent.getStringExtra(EXTRA_COURSE_NAME)
            videoResponse = intent.getSerializableExtra(EXTRA_VIDEO) as? VideoResponse
            videoId = intent.getLongExtra(EXTRA_VIDEO_ID, videoId)
            videoName = intent.getStringExtra(EXTRA_VIDEO_NAME)
            startPosition = intent.getLongExtra(EXTRA_POSITION, -1)
        }
    }
}
