package answer

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.widget.SelnotiaTitleBar
import org.junit.Assert.assertEquals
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

/** The theme chooser of the answer screen's settings (设置): the page recolours and the choice is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnswerTestApp::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AnswerThemeTest {

    /** Opens order practice of the 行测 label as AnswerActivity's own start does. */
    private fun open(): AnswerActivity {
        val app = RuntimeEnvironment.getApplication()
        AnswerActivity.start(app, 5000L, 0)
        val activity = Robolectric.buildActivity(AnswerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun background(activity: AnswerActivity) =
        (activity.findViewById<View>(R.id.answer_content).background as ColorDrawable).color

    @Test
    fun choosingTheNightThemeRecoloursThePageAndTheNextOpenKeepsIt() {
        val app = RuntimeEnvironment.getApplication()
        // A fresh start (0: no theme applied yet) with the day theme saved.
        AnswerConfig.setTheme(app, 0)
        AnswerTheme.themeState.value = 0
        val activity = open()
        assertEquals(Color.parseColor("#FFFFFFFF"), background(activity))

        // A tap on the gear's centre: the 背题模式 text lies beside it, not on it.
        val bar = activity.findViewById<SelnotiaTitleBar>(R.id.title_bar)
        val gear = bar.rightIcon
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (gear.left + gear.right) / 2f, gear.height / 2f, 0))
        }
        ShadowLooper.idleMainLooper()
        val settings = ShadowDialog.getLatestDialog() as AlertDialog
        settings.listView.performItemClick(null, 2, 2L)
        ShadowLooper.idleMainLooper()
        assertEquals(Color.parseColor("#FF1C1E21"), background(activity))
        assertEquals(Color.parseColor("#FFC4C8CC"),
            activity.findViewById<SelnotiaTitleBar>(R.id.title_bar).title.currentTextColor)
        assertEquals(2, AnswerConfig.getTheme(app))

        // After a restart (no theme applied yet) the answer screen opens in the saved night theme.
        AnswerTheme.themeState.value = 0
        assertEquals(Color.parseColor("#FF1C1E21"), background(open()))
    }
}
