package answer

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.common.PreferenceStore
import app.tips.TipsDialog
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.gongkao.dataproviders.ConfigProviderImpl
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import support.waitUntil

/** The answer screen's guides: the first-open tip and the toasts at the ends of the question pager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnswerTestApp::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AnswerGuidesTest {

    private fun open(labelId: Long, answerType: Int): AnswerActivity {
        val app = RuntimeEnvironment.getApplication()
        AnswerActivity.start(app, labelId, answerType)
        return Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun theFirstOpenShowsTheLabelsTipOnce() {
        // The app's own config names the tip of 申论 practice; its flag starts unset.
        ServiceLocator.register(ConfigProvider::class.java, ConfigProviderImpl())
        PreferenceStore.putBoolean("pref_tips", "tip_practice_shenlun", true)

        open(5001L, 0)
        ShadowLooper.idleMainLooper()
        val tip = ShadowDialog.getLatestDialog() as TipsDialog
        assertTrue(tip.isShowing)
        assertEquals("长按文字\n可划重点哦", tip.findViewById<TextView>(R.id.title)!!.text.toString())
        tip.findViewById<TextView>(R.id.button)!!.performClick()
        assertFalse(tip.isShowing)
        assertFalse(PreferenceStore.getBoolean("pref_tips", "tip_practice_shenlun", true))

        ShadowDialog.reset()
        open(5001L, 0)
        ShadowLooper.idleMainLooper()
        assertNull(ShadowDialog.getLatestDialog())

        // The draft button of 行测 practice shows its own tip on its first tap only.
        PreferenceStore.putBoolean("pref_tips", "tip_draft", true)
        val draft = open(5000L, 0).findViewById<LinearLayout>(R.id.bottom_left).getChildAt(1)
        draft.performClick()
        ShadowLooper.idleMainLooper()
        val draftTip = ShadowDialog.getLatestDialog() as TipsDialog
        assertEquals("双指滑动\n可上下左右拖动草稿纸", draftTip.findViewById<TextView>(R.id.title)!!.text.toString())
        draftTip.findViewById<TextView>(R.id.button)!!.performClick()
        ShadowDialog.reset()
        draft.performClick()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun swipingPastTheEndsOfThePagerTellsTheUser() {
        val activity = open(5000L, 0)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        waitUntil { (pager.adapter?.count ?: 0) > 1 }
        val last = pager.adapter!!.count - 1

        // On the first page: a right swipe says it is the first; a left swipe turns the page.
        swipe(pager, 100f, 600f)
        assertEquals("已经是第一题了", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        swipe(pager, 600f, 100f)
        assertNull(ShadowToast.getLatestToast())
        assertEquals(1, pager.currentItem)
        // On the last page: a left swipe says it is the last; a right swipe turns back.
        pager.setCurrentItem(last, false)
        ShadowLooper.idleMainLooper()
        swipe(pager, 600f, 100f)
        assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        swipe(pager, 100f, 600f)
        assertNull(ShadowToast.getLatestToast())
        assertEquals(last - 1, pager.currentItem)
    }

    /** A horizontal drag from [fromX] to [toX] across the pager, as a finger gives it. */
    private fun swipe(pager: ViewPager, fromX: Float, toX: Float) {
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float) {
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, 300f, 0)
            pager.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, fromX)
        for (step in 1..10) {
            send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10)
        }
        send(MotionEvent.ACTION_UP, toX)
        ShadowLooper.idleMainLooper()
    }

}
