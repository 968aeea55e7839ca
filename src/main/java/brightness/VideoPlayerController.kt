/*
 * Holds at most one ExoPlayer, attached to a PlayerView. startVideo builds a fresh player for each
 * URL after releasing the previous one, and release tears it down; release also runs on a playback
 * error and on a permanent loss of audio focus. play starts playback only after audio focus is
 * granted, and the focus listener pauses playback on transient losses. userPaused marks an
 * explicit user pause; play and release clear it, and canAutoResume exposes it. Player events are
 * relayed both to the PlaybackCallback given to startVideo and to the separately set
 * ProgressCallback.
 */
package brightness

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import common.getBooleanOrDefault
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import media.MediaSourceBuilder
import playback.PlaybackCallback
import util.StringUtils

class VideoPlayerController(private val mContext: Context) {

    private var playerView: PlayerView? = null
    private var player: ExoPlayer? = null
    var videoUrl: String? = null
        private set
    private var playbackListener: ProgressCallback? = null
    private var userPaused = false
    private val audioFocusListener = AudioFocusListener()

    /**
     * Returns false when the audio service is unavailable or the request is denied, and play then
     * does nothing.
     */
    private fun requestAudioFocus(): Boolean {
        val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null) {
            val ret = audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
            return ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return false
    }

    fun getCurrentPosition(): Long {
        // -1 means there is no player, which keeps it apart from a real position of 0.
        return player?.currentPosition ?: -1L
    }

    fun getDuration(): Long {
        return player?.duration ?: 0L
    }

    fun getPlaybackSpeed(): Float {
        return player?.playbackParameters?.speed ?: 1.0f
    }

    fun isPlayable(): Boolean {
        return StringUtils.isNotEmpty(videoUrl) && player != null
    }

    fun pause() {
        // Only clears playWhenReady; it changes neither userPaused nor audio focus.
        player?.playWhenReady = false
    }

    fun play() {
        if (player == null) {
            return
        }
        // userPaused is cleared only after focus is granted, so a refused request leaves it
        // unchanged.
        if (!requestAudioFocus()) {
            return
        }
        userPaused = false
        player?.playWhenReady = true
    }

    fun release() {
        videoUrl = null
        abandonAudioFocus()
        // The view is detached before the player is released so the view does not keep a released
        // player. Each step checks for null, so a second call only repeats the focus abandon.
        playerView?.setPlayer(null)
        playerView = null
        player?.release()
        player = null
        userPaused = false
    }

    fun canAutoResume(): Boolean {
        return !userPaused
    }

    fun setPlaybackListener(listener: ProgressCallback?) {
        playbackListener = listener
    }

    fun setUserPaused(userPaused: Boolean) {
        this.userPaused = userPaused
    }

    fun setPlayerView(newPlayerView: PlayerView?) {
        // With a player, its video output moves from the old view to the new one; without a
        // player, only the reference is stored.
        player?.let { PlayerView.switchTargetView(it, playerView, newPlayerView) }
        playerView = newPlayerView
    }

    fun seekTo(time: Long) {
        player?.seekTo(time)
    }

    fun setPlaybackSpeed(speed: Float) {
        player?.setPlaybackSpeed(speed)
    }

    fun abandonAudioFocus() {
        val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    @JvmOverloads
    fun startVideo(
        playerView: PlayerView,
        videoUrl: String,
        callback: PlaybackCallback? = null,
        repeat: Boolean = true
    ) {
        // Releasing first drops the previous player, its listener and audio focus, and clears
        // userPaused before the new state is set.
        release()
        this.playerView = playerView
        this.videoUrl = videoUrl
        this.player = ExoPlayer.Builder(mContext).setTrackSelector(DefaultTrackSelector(mContext)).build()
        playerView.setPlayer(player)
        val defaultDataSourceFactory = DefaultDataSourceFactory(
            mContext,
            Util.getUserAgent(mContext, "Selnotia")
        )
        val mediaSource = MediaSourceBuilder.build(defaultDataSourceFactory, Uri.parse(videoUrl))
        // REPEAT_MODE_ONE loops the item, so while repeating the ended state and its onFinish are
        // not reached through normal playback.
        player?.setRepeatMode(if (repeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF)
        player?.setMediaSource(mediaSource)
        // prepare loads the media but does not start it; playback begins once play sets
        // playWhenReady.
        player?.prepare()
        setPlaybackSpeed(1.0f)
        callback?.onStart(videoUrl)
        player?.addListener(object : Player.Listener {

            // 首次轨道变化不回调
            private var skipTracksCallback = true

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                playbackListener?.onResult(playWhenReady, playbackState)
                if (playbackState == Player.STATE_READY) {
                    callback?.onReady()
                } else if (playbackState == Player.STATE_ENDED) {
                    callback?.onFinish()
                }
                // The screen is kept on only while playback is requested and the player is
                // buffering or ready.
                playerView.setKeepScreenOn(
                    playbackState != Player.STATE_IDLE
                            && playbackState != Player.STATE_ENDED
                            && playWhenReady
                )
            }

            override fun onPlayerError(error: PlaybackException) {
                callback?.onFinish()
                // The position is reported before release, because release clears the player and
                // getCurrentPosition would then return -1.
                playbackListener?.onProgress(getCurrentPosition())
                release()
            }

            override fun onTracksChanged(tracks: Tracks) {
                if (skipTracksCallback) {
                    skipTracksCallback = false
                } else {
                    playbackListener?.onCancel()
                }
            }
        })
    }

    /**
     * 音频焦点监听.
     */
    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {

        override fun onAudioFocusChange(focusChange: Int) {
            // A focus gain never restarts playback: with canAutoResume it returns here, and
            // otherwise it falls to the empty else branch.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN && canAutoResume()) {
                // 获得音频焦点且可自动恢复时不做处理
                return
            }
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,     // 音频焦点短暂丢失
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                    // 暂停播放
                    if (player?.playWhenReady.getBooleanOrDefault()) {
                        // pause leaves userPaused false, so canAutoResume still reports true after
                        // a transient loss.
                        pause()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {     // 丢失音频焦点
                    // 释放播放器
                    release()
                }
                else -> {

                }
            }
        }

    }

}
