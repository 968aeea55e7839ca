/*
 * Assembles a player view from a full-size ExoPlayer PlayerView, a bottom-end bar with definition
 * and speed buttons, and a right-side option list that both buttons reuse. Playback runs through
 * the VideoPlayerController passed to setVideoPlayManager; this view reads position, duration and
 * playability from it and tells it to restart, seek or change speed. A tapped option goes to
 * selectDefinition or selectSpeed, which mark it and call refresh. refresh relabels the buttons
 * and restarts a main-thread task that reports progress to the listener.
 */
package cn.selnotia.app.android.player

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import brightness.BrightnessHelper
import brightness.PlayerOptionAdapter
import brightness.SwipeTouchListener
import brightness.VideoPlayerController
import com.google.android.exoplayer2.ui.PlayerView
import me.drakeet.multitype.MultiTypeAdapter
import util.DensityUtils

/**
 * The course video player: an ExoPlayer [PlayerView] with a definition and a speed picker, seek
 * (horizontal swipe), brightness (left side) and volume (right side) gestures, and a progress
 * report to [PlaybackListener] every [PROGRESS_INTERVAL_MS] while a video plays.
 */
class SelnotiaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Used both as the first delay and as the gap between reports, in milliseconds.
         */
        const val PROGRESS_INTERVAL_MS = 10_000L
        private const val SEEK_STEP_MS = 1_000L
        private const val BRIGHTNESS_STEP = 5f
        /**
         * Each label becomes an option named with an X suffix, and selectSpeed parses its value as
         * a Float, so entries must stay numeric.
         */
        private val SPEEDS = arrayOf("0.75", "1.0", "1.25", "1.5", "2.0")
    }

    /**
     * One choice of a picker: a definition (quality name and its url) or a speed (its label and
     * the speed value).
     */
    class QualityOption(val quality: String?, val url: String?) {
        val name: String get() = quality.orEmpty()
        val value: String? get() = url
        var isSelected = false
    }

    interface PlaybackListener {
        fun onPlayProgress(quality: QualityOption, progress: Long)
    }

    val playerView: PlayerView = PlayerView(context)
    /**
     * Null until setDefinitionItems gets a non-empty list, and no progress is reported while it is
     * null.
     */
    var selectedDefinition: QualityOption? = null
        private set
    var selectedSpeed: QualityOption? = null
        private set

    private val definitions = mutableListOf<QualityOption>()
    private val speeds = SPEEDS.map { QualityOption(it + "X", it) }
    private val definitionButton = optionButton()
    private val speedButton = optionButton()
    private val optionList = RecyclerView(context)
    private val optionAdapter = MultiTypeAdapter()
    private var controller: VideoPlayerController? = null
    private var listener: PlaybackListener? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself after every run, even when nothing is reported, until refresh or
     * onDetachedFromWindow removes it.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            reportProgress()
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    init {
        setBackgroundColor(Color.BLACK)
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(definitionButton)
            addView(speedButton)
        }
        addView(bar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END).apply {
            bottomMargin = DensityUtils.dp2px(48f)
        })
        optionList.layoutManager = LinearLayoutManager(context)
        optionList.adapter = optionAdapter
        optionList.setBackgroundColor(0xCC000000.toInt())
        optionList.visibility = View.GONE
        // Added last, so when visible it draws over the player and the button bar.
        addView(optionList, LayoutParams(DensityUtils.dp2px(160f), LayoutParams.MATCH_PARENT, Gravity.END))
        optionAdapter.register(QualityOption::class.java, PlayerOptionAdapter().apply {
            setOnOptionClickListener(object : PlayerOptionAdapter.OnOptionClickListener {
                override fun onOptionClick(option: QualityOption) {
                    optionList.visibility = View.GONE
                    // QualityOption does not override equals, so this is an identity check and
                    // speed options never count as definitions.
                    if (definitions.contains(option)) selectDefinition(option) else selectSpeed(option)
                }
            })
        })
        // The speed flag is set first and selectedSpeed is read back from it; the controller's
        // speed is not changed here.
        speeds.firstOrNull { it.value == "1.0" }?.let { select(speeds, it) }
        selectedSpeed = speeds.firstOrNull { it.isSelected }
        definitionButton.setOnClickListener { showOptions(definitions) }
        speedButton.setOnClickListener { showOptions(speeds) }
        playerView.setOnTouchListener(SwipeTouchListener(playerView, GestureHandler()))
        playerView.setOnClickListener {
            if (playerView.isControllerVisible) playerView.hideController() else playerView.showController()
        }
        // controller is still null here, so this only sets the labels and hides the definition
        // button.
        refresh()
    }

    private fun optionButton(): TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        val padding = DensityUtils.dp2px(10f)
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Does not call refresh, so reporting starts only at the next refresh.
     */
    fun setVideoPlayManager(controller: VideoPlayerController) {
        this.controller = controller
    }

    fun setListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    /**
     * Replaces the definitions; the one with the name of the current choice stays chosen, else
     * the first one.
     */
    fun setDefinitionItems(items: List<QualityOption>?) {
        // Keeps the choice by quality name: with old 720P, new items 480P and 720P stay on 720P,
        // while new items 360P and 480P fall back to 360P.
        val previous = selectedDefinition?.quality
        definitions.clear()
        items?.let { definitions.addAll(it) }
        val chosen = definitions.firstOrNull { it.quality == previous } ?: definitions.firstOrNull()
        // Only the stored choice changes; the controller keeps its current url.
        selectedDefinition = chosen
        chosen?.let { select(definitions, it) }
        refresh()
    }

    /**
     * Shows the current choices on the buttons and (re)starts the progress report.
     */
    fun refresh() {
        definitionButton.text = selectedDefinition?.name ?: "清晰度"
        definitionButton.visibility = if (definitions.size > 1) View.VISIBLE else View.GONE
        speedButton.text = selectedSpeed?.name ?: "倍速"
        // Removing first keeps at most one pending task, so repeated calls never stack reports.
        handler.removeCallbacks(progressTask)
        // A refresh before the video is playable schedules nothing, and reporting begins only with
        // a later refresh.
        if (controller?.isPlayable() == true) {
            handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS)
        }
    }

    private fun reportProgress() {
        // Skips without a controller or a chosen definition, so the listener never gets a null
        // quality.
        val controller = controller ?: return
        val quality = selectedDefinition ?: return
        if (controller.isPlayable()) {
            listener?.onPlayProgress(quality, controller.getCurrentPosition())
        }
    }

    private fun select(options: List<QualityOption>, option: QualityOption) {
        // An identity test: exactly one flag ends true when option is in the list, and none do
        // otherwise.
        options.forEach { it.isSelected = it === option }
    }

    private fun showOptions(options: List<QualityOption>) {
        optionAdapter.items = options
        optionAdapter.notifyDataSetChanged()
        optionList.visibility = View.VISIBLE
    }

    /**
     * A new definition restarts the video at the same position on the chosen url.
     */
    private fun selectDefinition(option: QualityOption) {
        if (option === selectedDefinition) return
        select(definitions, option)
        selectedDefinition = option
        val controller = controller
        val url = option.url
        // Without a controller, a playable state or a url, the pick is only stored and labelled.
        if (controller != null && controller.isPlayable() && !url.isNullOrEmpty()) {
            // Read before startVideo and reapplied after it: a video at 95000 ms and 1.5X resumes
            // at 95000 ms and 1.5X on the new url.
            val position = controller.getCurrentPosition()
            val speed = controller.getPlaybackSpeed()
            controller.startVideo(playerView = playerView, videoUrl = url, repeat = false)
            controller.seekTo(position)
            controller.setPlaybackSpeed(speed)
            controller.play()
        }
        refresh()
    }

    private fun selectSpeed(option: QualityOption) {
        select(speeds, option)
        selectedSpeed = option
        // An unparseable value or a missing controller still changes the selection and label, but
        // not the playback speed.
        option.value?.toFloatOrNull()?.let { controller?.setPlaybackSpeed(it) }
        refresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(progressTask)
    }

    private inner class GestureHandler : SwipeTouchListener.SwipeCallbacks {
        private fun seekBy(delta: Long) {
            val controller = controller ?: return
            if (!controller.isPlayable()) return
            // The target is clamped to 0 below, and above only when duration is positive: at 59500
            // ms a right swipe on a 60000 ms video targets 60500 and is clamped to 60000.
            val duration = controller.getDuration()
            var target = controller.getCurrentPosition() + delta
            if (target < 0) target = 0
            if (duration > 0 && target > duration) target = duration
            controller.seekTo(target)
        }

        private fun adjustVolume(direction: Int) {
            // Flag 0 changes the music stream volume without showing the system volume UI.
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0)
        }

        private fun adjustBrightness(augend: Float) {
            BrightnessHelper.instance.adjustBrightness(this@SelnotiaPlayerView, augend)
        }

        override fun onSwipeLeft() = seekBy(-SEEK_STEP_MS)

        override fun onSwipeRight() = seekBy(SEEK_STEP_MS)

        override fun onLeftSwipeUp() = adjustBrightness(BRIGHTNESS_STEP)

        override fun onLeftSwipeDown() = adjustBrightness(-BRIGHTNESS_STEP)

        override fun onRightSwipeUp() = adjustVolume(AudioManager.ADJUST_RAISE)

        override fun onRightSwipeDown() = adjustVolume(AudioManager.ADJUST_LOWER)
    }
}
