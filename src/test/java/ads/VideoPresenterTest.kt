/*
 * Checks VideoItemPresenter against a VideoItemView built on a Robolectric activity. Binding a
 * Video sizes the cover and the item from the screen width and the video's aspect, routes item
 * clicks to the listener, and formats the play count. Both tests share one presenter and one view,
 * so each bind overwrites what the bind before it set.
 */
package ads

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import callback.OnVideoClickListener
import cn.callalin.android.framework.video.lib.common.model.entity.Video
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import util.DensityUtils
import video.VideoItemPresenter
import videoview.CoverImageView
import videoview.VideoItemView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPresenterTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val clicked = ArrayList<Video>()
    /**
     * The zero-sized layout params give the presenter params to overwrite, and the assertions read
     * the sizes that bind writes into them.
     */
    private val view = VideoItemView(
            FrameLayout(activity).apply { layoutParams = ViewGroup.LayoutParams(0, 0) },
            CoverImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(0, 0) },
            TextView(activity))
    private val presenter = VideoItemPresenter(view, OnVideoClickListener { clicked.add(it) })

    /**
     * Width and height default to 0, which the first test uses as an unknown size.
     */
    private fun video(playCount: Int, width: Int = 0, height: Int = 0) =
            Video().apply { this.playCount = playCount; this.width = width; this.height = height }

    @Test
    fun videoCellKeepsTheAspectOfTheVideoAndReportsItsClick() {
        val video = video(5, 1920, 1080)
        presenter.bind(video)

        val padding = DensityUtils.dp2px(12f)
        // Worked numbers, if the screen were 1080 px and the padding 36 px: the cell is 522, the
        // cover width 486, the cover height 1080 × 486 / 1920 = 273 after integer division, and
        // the item height 309.
        val cell = (activity.resources.displayMetrics.widthPixels - padding) / 2
        val cover = view.coverImage.layoutParams
        assertEquals(cell - padding, cover.width)
        assertEquals(1080 * cover.width / 1920, cover.height)
        assertEquals(cover.height + padding, view.itemView.layoutParams.height)
        view.itemView.performClick()
        assertEquals(listOf(video), clicked)

        // Without a known size the cover is square.
        presenter.bind(video(5))
        assertEquals(view.coverImage.layoutParams.width, view.coverImage.layoutParams.height)
    }

    @Test
    fun playCountsFromTenThousandAreShownInWanWithOneTruncatedDecimal() {
        // 10500 is 1.05万, which cut to one decimal is 1.0 and is shown as 1万. 19999 gives 1.9万,
        // not 2万, because the decimal is cut rather than rounded.
        val shown = listOf(9999, 10500, 12345, 19999).map {
            presenter.bind(video(it))
            view.playCountText.text.toString()
        }
        assertEquals(listOf("9999", "1万", "1.2万", "1.9万"), shown)
    }
}
