/*
 * Checks the course video controller's lifecycle under Robolectric. Before any start it reports
 * position -1. startVideo passes the URL to the callback's onStart and makes the controller
 * playable, and a chosen speed reads back unchanged. release returns it to not playable, position
 * -1 and speed 1.0.
 */
package course

import brightness.VideoPlayerController
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import playback.PlaybackCallback
import java.io.File

/** The course player: a started video is playable at the chosen speed until the player is released. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class VideoPlayerControllerTest {
    @Test
    fun aStartedVideoPlaysAtTheChosenSpeedUntilReleased() {
        val context = RuntimeEnvironment.getApplication()
        val controller = VideoPlayerController(context)
        assertEquals(-1L, controller.getCurrentPosition())
        var started: String? = null
        // This file is never created in the cache directory, so the test depends only on onStart
        // receiving this URL and on isPlayable, not on any media actually loading.
        val url = File(context.cacheDir, "missing.mp4").toURI().toString()
        controller.startVideo(PlayerView(context), url, object : PlaybackCallback {
            override fun onStart(videoUrl: String) { started = videoUrl }
            override fun onReady() {}
            override fun onFinish() {}
        }, false)
        assertEquals(url, started)
        assertTrue(controller.isPlayable())
        controller.setPlaybackSpeed(1.5f)
        assertEquals(1.5f, controller.getPlaybackSpeed())

        // Leaving the player drops it: nothing plays until the next startVideo.
        controller.release()
        assertFalse(controller.isPlayable())
        assertEquals(-1L, controller.getCurrentPosition())
        assertEquals(1.0f, controller.getPlaybackSpeed())
    }
}
