/*
 * Robolectric tests of an owned course: CourseLearningActivity's outline, CourseVideoActivity's
 * player and progress, the expired and expiring dialogs, the lecture-note download and
 * ContactTeacherDialog. openOwnedCourse signs a user in, grants goods 3001 to that user on
 * DevServer with an optional expiry, and builds the learning screen from the intent
 * CourseLearningActivity.start produced. rows waits for the outline's items and lays the list out
 * tall enough to create every row, and openChapterVideo goes on to the player and accepts the
 * mobile-data dialog. The course detail is passed between the two screens through DataHolder under
 * the id in EXTRA_COURSE_DETAIL_ID, which the tests read back to check the progress recorded.
 */
package course

import android.app.Activity
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.CourseApi
import app.common.AppForegroundState
import app.course.binder.CategoryItem
import app.db.dao.DownloadItemDao
import app.teacher.ContactTeacherDialog
import cn.callalin.android.account.AccountManager
import cn.callalin.android.download.client.DownloadManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.sharedata.DataHolder
import cn.selnotia.app.android.course.CourseLearningActivity
import cn.selnotia.app.android.course.CourseVideoActivity
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import cn.selnotia.app.android.model.entity.study.CourseDetailEntity
import cn.selnotia.app.android.player.SelnotiaPlayerView
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.utils.download.DownloadItemType
import com.google.android.exoplayer2.Player
import devserver.DevServer
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import reminder.ExpiryReminder
import java.util.concurrent.TimeUnit

/** Learning an owned course: its outline, its video player and the teacher's contact card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class CourseLearningScreensTest {
    @Before
    fun setUp() = CourseTestSupport.startServer()

    /** Signs the user in as the owner of course 801 (till expiry, if given) and opens its learning screen as its callers do. */
    private fun openOwnedCourse(userName: String, expiry: Long? = null): CourseLearningActivity {
        AccountManager.getInstance().login(userName, "secret")
        // Idling lets the work posted by the sign-in run before the goods are granted.
        ShadowLooper.idleMainLooper()
        // Without an expiry the goods are granted with no end date; otherwise the expiry is an
        // epoch time in milliseconds.
        if (expiry == null) DevServer.grantGoods(userName, 3001L) else DevServer.grantGoods(userName, 3001L, expiry)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CourseLearningActivity.start(host, 801L, "行测数量关系精讲")
        // Building from the captured intent gives the learning screen exactly the extras start
        // puts on it.
        return Robolectric.buildActivity(CourseLearningActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun rows(learning: CourseLearningActivity): RecyclerView {
        val list = learning.findViewById<RecyclerView>(R.id.list)
        CourseTestSupport.waitFor { (list.adapter as MultiTypeAdapter).items.isNotEmpty() }
        list.measure(0, 0)
        // A 10000-pixel height lays out all rows; findViewHolderForAdapterPosition returns null
        // for rows that aren't laid out.
        list.layout(0, 0, 1080, 10000)
        return list
    }

    @Test
    fun anOwnedCourseListsItsChaptersAndAVideoRowOpensThePlayer() {
        val learning = openOwnedCourse("course-outline-learner")
        val list = rows(learning)
        assertEquals("行测数量关系精讲", learning.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("3节课", learning.findViewById<TextView>(R.id.period).text.toString())
        val items = (list.adapter as MultiTypeAdapter).items
        assertEquals(listOf("第一章 基础公式", "工程问题", "行程问题", "第二章 速算技巧"), items.map {
            // Category rows give their title and every other row is cast to ChapterVideoEntity, so
            // an item of any other type throws ClassCastException.
            if (it is CategoryItem) it.title else (it as ChapterVideoEntity).name
        })

        // The second video of the first chapter opens the player on the course, at that video.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val started = shadowOf(learning).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name, started.component!!.className)
        // Position 2 is 行程问题, the second video under the first chapter; the intent carries the
        // chapter-video id 80112, not the file id 70012 used for the media.
        assertEquals(80112L, started.getLongExtra(CourseVideoActivity.EXTRA_CHAPTER_VIDEO_ID, -1L))
        val detail = DataHolder.getInstance().get<CourseDetailEntity>(
            started.getLongExtra(CourseVideoActivity.EXTRA_COURSE_DETAIL_ID, -1L))
        assertEquals(801L, detail!!.courseId)
    }

    @Test
    fun theChosenVideoPlaysAfterTheMobileDataTipAndItsProgressIsKept() {
        AppForegroundState.enable()
        val learning = openOwnedCourse("course-video-learner")
        rows(learning).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(learning).nextStartedActivity
        // The controller is kept so the activity can be paused later and its pause-time work
        // checked.
        val controller = Robolectric.buildActivity(CourseVideoActivity::class.java, intent).setup()
        val video = controller.get()
        assertEquals("行程问题", video.findViewById<TextView>(R.id.title).text.toString())

        // On mobile data nothing plays until the user agrees to use it.
        val playerView = video.findViewById<SelnotiaPlayerView>(R.id.fullscreen_player_view).playerView
        // Nothing is attached to the player view until the tip's positive button is pressed.
        assertNull(playerView.player)
        val tip = ShadowDialog.getLatestDialog() as AlertDialog
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val player = playerView.player!!
        // The port is matched with \d+ because DevServer's port isn't fixed; only the path to
        // video 70012 is checked exactly.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().matches(Regex("http://127.0.0.1:\\d+/files/video/70012.mp4")))
        assertTrue(player.playWhenReady)

        // Leaving through the exit overlay keeps the video as the one learned, here and on the server.
        video.onBackPressedDispatcher.onBackPressed()
        // Back pauses playback and shows the exit overlay, whose finish button closes the screen.
        assertFalse(player.playWhenReady)
        video.findViewById<View>(R.id.finish).performClick()
        assertTrue(video.isFinishing)
        // The progress checks come after pause, so they expect the record to be written by the
        // time onPause has run.
        controller.pause()
        val detail = DataHolder.getInstance().get<CourseDetailEntity>(
            intent.getLongExtra(CourseVideoActivity.EXTRA_COURSE_DETAIL_ID, -1L))!!
        // The learned video is stored by its file id 70012, and the second video of the first
        // chapter, watched partway, has view status 2.
        assertEquals(70012L, detail.learnVideoId)
        assertEquals(2, detail.courseChapters[0].chapterVideos[1].viewStatus)
        // Delivering the result back lets the outline refresh and mark the learned row with
        // current_label.
        shadowOf(learning).receiveResult(intent, Activity.RESULT_CANCELED, null)
        val row = rows(learning).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.current_label).visibility)
        // The server copy is polled because the progress report reaches it in the background.
        CourseTestSupport.waitFor {
            CourseApi().getCourseDetail(801L).courseChapters[0].chapterVideos[1].viewStatus == 2
        }
    }

    /** Opens 行程问题's video from the owned course's outline and agrees to play on mobile data. */
    private fun openChapterVideo(userName: String): CourseVideoActivity {
        AppForegroundState.enable()
        val learning = openOwnedCourse(userName)
        rows(learning).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, shadowOf(learning).nextStartedActivity).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return video
    }

    @Test
    fun aPauseAfterContinuingFromTheExitOverlayHolds() {
        val video = openChapterVideo("course-video-pauser")
        ShadowLooper.idleMainLooper()
        val player = video.findViewById<SelnotiaPlayerView>(R.id.fullscreen_player_view).playerView.player!!

        // Back opens the exit overlay; the user continues at once, then pauses the video.
        video.onBackPressedDispatcher.onBackPressed()
        video.findViewById<View>(R.id.continue_learn).performClick()
        assertTrue(player.playWhenReady)
        // Pausing right after continuing must hold even once the overlay's three seconds have
        // passed.
        player.pause()
        // The overlay's three seconds pass: the video stays paused.
        val end = System.currentTimeMillis() + 3000
        // Each round sleeps 100 ms of real time and moves the looper clock 200 ms, so about 30
        // rounds move it roughly 6 seconds, well past the three.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        }
        assertFalse(player.playWhenReady)
    }

    @Test
    fun aVideoPlaysToItsEndItsProgressReachesTheServerAndTheNextVideoFollows() {
        val video = openChapterVideo("course-video-ender")
        val playerView = video.findViewById<SelnotiaPlayerView>(R.id.fullscreen_player_view).playerView

        // The placeholder video of 行程问题 is ready, plays to its end, and the next chapter's video follows.
        CourseTestSupport.waitFor({ playerView.player?.playbackState == Player.STATE_READY }, 50)
        CourseTestSupport.waitFor({ video.findViewById<TextView>(R.id.title).text.toString() == "尾数法与整除法" }, 50)
        // When a video ends, this toast is shown and the player moves to the next chapter's video,
        // file 70013.
        assertEquals("视频播放完毕，自动跳转下一节", ShadowToast.getTextOfLatestToast())
        assertTrue(playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/files/video/70013.mp4"))
        CourseTestSupport.waitFor({ playerView.player?.playbackState == Player.STATE_READY }, 50)
        CourseTestSupport.waitFor {
            // Playing to the end sets view status 3 on the server, where leaving partway set 2.
            CourseApi().getCourseDetail(801L).courseChapters[0].chapterVideos[1].viewStatus == 3
        }
    }

    @Test
    fun anExpiredCourseIsLockedAndOffersRenewalAndOneNearItsEndIsReminded() {
        // One day is 86,400,000 ms.
        val day = 24L * 60 * 60 * 1000
        // A sign-in also reloads the course screens earlier tests left open: they may show a dialog too.
        fun dialogText(text: String, screen: Activity? = null) = ShadowDialog.getShownDialogs()
            .filter { it.isShowing && (screen == null || (it.context as ContextWrapper).baseContext === screen) }
            .firstNotNullOfOrNull { CourseTestSupport.textView(it.window!!.decorView, text) }
        // The goods expired a day ago, so the course opens locked.
        val expired = openOwnedCourse("course-expired-learner", System.currentTimeMillis() - day)
        CourseTestSupport.waitFor { dialogText("已过期", expired) != null }
        // A locked course records no progress, so the new user's video stays at 0.
        assertEquals(0, CourseApi().getCourseDetail(801L).courseChapters[0].chapterVideos[1].viewStatus)
        dialogText("立即续期", expired)!!.performClick()
        val pay = shadowOf(expired).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        // Renewal pays for the same goods, 3001, that were granted.
        assertEquals(3001L, pay.getLongExtra(PayActivity.EXTRA_GOODS_ID, -1L))

        // 2 days plus half a day remain, 216,000,000 ms, and the reminder reads 3天后, so the
        // remaining time is rounded up to whole days; no screen is passed because this learner's
        // screen isn't kept.
        openOwnedCourse("course-ending-learner", System.currentTimeMillis() + 2 * day + day / 2)
        CourseTestSupport.waitFor { dialogText("3天后") != null }
        assertTrue(ExpiryReminder.isReminded(2, 801L))
    }

    @Test
    fun aChapterVideosLectureNoteIsDownloadedFromTheServerAndOpened() {
        // Removing an earlier download record lets the row start from its download label.
        DownloadItemDao.findByItem(DownloadItemType.LECTURE_NOTE.type, 80111L)?.let { DownloadItemDao.delete(it) }
        fun lecture(learning: CourseLearningActivity, position: Int) =
            rows(learning).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.lecture)
        val learning = openOwnedCourse("course-note-learner")
        CourseTestSupport.waitFor { lecture(learning, 1).text.toString() == "下载讲义" }
        // The video at position 1, 80111, has a note, and the one at position 2 has none.
        assertEquals("暂无讲义", lecture(learning, 2).text.toString())

        lecture(learning, 1).performClick()
        CourseTestSupport.waitFor {
            // Status stays 0 until the download record exists, and queryDownload's callback then
            // sets it to the download's status.
            var status = 0
            DownloadItemDao.findByItem(DownloadItemType.LECTURE_NOTE.type, 80111L)?.let { row ->
                DownloadManager.getInstance().queryDownload(row.downloadId) { status = it.downloadStatus }
            }
            status == DownloadManager.STATUS_SUCCESSFUL
        }
        // Shown again, the row opens the note downloaded.
        val again = openOwnedCourse("course-note-learner")
        CourseTestSupport.waitFor { lecture(again, 1).text.toString() == "查看讲义" }
        lecture(again, 1).performClick()
        CourseTestSupport.waitFor { shadowOf(again).peekNextStartedActivity() != null }
        val opened = shadowOf(again).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("application/pdf", opened.type)

        // The row reused for the video without a note no longer opens the note above.
        val row = rows(again).findViewHolderForAdapterPosition(1)!!
        (rows(again).adapter as MultiTypeAdapter).bindViewHolder(row, 2)
        assertEquals("暂无讲义", row.itemView.findViewById<TextView>(R.id.lecture).text.toString())
        // performClick returns false only when no click listener is set, so the old note can't be
        // opened from the reused row.
        assertFalse(row.itemView.findViewById<TextView>(R.id.lecture).performClick())
    }

    @Test
    fun theContactCardShowsTheTeachersQrAndSavesItToThePictures() {
        val learning = openOwnedCourse("course-contact-learner")
        val contact = learning.findViewById<View>(R.id.contact)
        CourseTestSupport.waitFor { contact.visibility == View.VISIBLE }
        contact.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ContactTeacherDialog
        val qr = dialog.findViewById<ImageView>(R.id.qr_image)
        // The title is read as the first child of the QR image's grandparent.
        val title = (qr.parent.parent as ViewGroup).getChildAt(0) as TextView
        assertEquals("添加老师微信，领取干货资料", title.text.toString())
        // The QR image loads after the dialog is shown, so the test waits for a bitmap.
        CourseTestSupport.waitFor { qr.drawable is BitmapDrawable }

        // Saving goes to the shared pictures (no permission asked from Q on); without WeChat it stops there.
        dialog.findViewById<TextView>(R.id.contact).performClick()
        ShadowLooper.idleMainLooper()
        // Exactly one insert is expected, into the shared images collection under the Pictures
        // relative path.
        val saved = shadowOf(learning.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals(Environment.DIRECTORY_PICTURES, saved.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("未安装微信，无法跳转", ShadowToast.getTextOfLatestToast())
        // Without WeChat the dialog shows this toast and is dismissed after saving.
        assertFalse(dialog.isShowing)
    }
}
