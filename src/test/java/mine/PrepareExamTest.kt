// Kept out of src/test/java until PrepareExamActivity compiles (it needs MainActivity and local.LocalDataCleaner in the build);
// it passed with the real LocalDataCleaner and a MainActivity stand-in. Move it to src/test/java/mine/ then.
package mine

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.PrepareExamApi
import app.common.PreferenceStore
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.location.LocationUtils
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.main.MainActivity
import cn.selnotia.app.android.gongkao.main.PrepareExamActivity
import cn.selnotia.app.android.gongkao.model.PrepareExamTargetItem
import devserver.DevServer
import location.LocationInfo
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import widget2.LoadingDialog2

/** Prepare exam: the first setup picks a target, confirms the changed bank and opens the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class PrepareExamTest {
    /**
     * JUnit makes a new instance for each test, so each test signs in a user of its own.
     */
    private val user = "mine-prepare-" + System.nanoTime()

    @Before
    fun signIn() {
        // Each test signs in after the server is up and idles, so account listeners have run
        // before the screen is built.
        DevServer.start()
        AccountManager.getInstance().login(user, "secret")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The same polling is used as elsewhere: up to 10 s, sleeping 20 ms and running the due
     * main-looper tasks each round, and returning quietly on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun start(firstSetup: Boolean): PrepareExamActivity {
        // EXTRA_FIRST_SETUP chooses between the first-launch flow and editing the settings a user
        // already has.
        val intent = Intent().putExtra(PrepareExamActivity.EXTRA_FIRST_SETUP, firstSetup)
        return Robolectric.buildActivity(PrepareExamActivity::class.java, intent).setup().get()
    }

    /**
     * This returns the MultiTypeAdapter's item list. The cast fails if the list uses another
     * adapter.
     */
    private fun items(activity: PrepareExamActivity, id: Int): List<*> =
        (activity.findViewById<RecyclerView>(id).adapter as MultiTypeAdapter).items

    /** The buttons row of the shown dialog: negative first, positive second. */
    private fun dialogButtons(): ViewGroup {
        // The button row is taken as the last child of the LinearLayout that fills the dialog's
        // content view.
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        return content.getChildAt(content.childCount - 1) as ViewGroup
    }

    @Test
    fun firstSetupSavesTheChosenTargetAndOpensTheMainScreen() {
        // The flag is set true first, so the later assertion shows the setup cleared it.
        PreferenceStore.putBoolean("show_prepare_exam", true)
        val activity = start(true)
        waitFor { items(activity, R.id.recycler_view).isNotEmpty() }
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.measure(0, 0)
        // The layout pass makes the RecyclerView bind its rows, so the first row's holder exists.
        recycler.layout(0, 0, 1000, 2000)
        // a new user starts with 行测; 申论 is offered
        assertEquals(listOf(5000L), items(activity, R.id.recycler_view_selected).map { (it as PrepareExamTargetItem).id })
        val target = items(activity, R.id.recycler_view)[0] as PrepareExamTargetItem
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The clicked target is added after 5000. The offered list is then empty, so it held only
        // that one target.
        assertEquals(listOf(5000L, target.id), items(activity, R.id.recycler_view_selected).map { (it as PrepareExamTargetItem).id })
        assertTrue(items(activity, R.id.recycler_view).isEmpty())

        activity.findViewById<TextView>(R.id.tv_confirm).performClick()
        // the choice differs from the stored one: the bank changes, so the screen asks first, once the loading dialog closed
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it !is LoadingDialog2 } == true }
        // Child 1 of the row is the positive button, which accepts the bank change.
        dialogButtons().getChildAt(1).performClick()
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertFalse(PreferenceStore.getBoolean("show_prepare_exam", true))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // PrepareExamApi reads the settings back from the server, so the new list must have
        // reached it.
        assertEquals(listOf(5000L, target.id), PrepareExamApi().getSettings().labelIds)
    }

    @Test
    fun leavingWithUnsavedChangesAsksAndTheSetupIsKept() {
        val activity = start(false)
        waitFor { items(activity, R.id.recycler_view).isNotEmpty() }
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // With an unsaved change, back opens a dialog instead of finishing.
        activity.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
        // declining leaves without saving
        dialogButtons().getChildAt(0).performClick()
        assertTrue(activity.isFinishing)
        // The server still holds only 5000, so nothing was saved.
        assertEquals(listOf(5000L), PrepareExamApi().getSettings().labelIds)
    }

    @Test
    fun aCityFoundByLocationIsSaved() {
        // no city stored: the screen asks the location source, which reports 苏州
        LocationUtils.onLocationChanged(LocationInfo("320500", "苏州"))
        try {
            val activity = start(false)
            val city = activity.findViewById<ViewGroup>(R.id.setting_city)
            // The wait ends once any TextView child of setting_city contains the reported city
            // name.
            waitFor { (0 until city.childCount).any { (city.getChildAt(it) as? TextView)?.text?.contains("苏州") == true } }
            activity.onBackPressed()
            // Choosing the positive button on leaving saves the setup, this time with the located
            // city.
            dialogButtons().getChildAt(1).performClick()
            waitFor { activity.isFinishing }
            assertEquals("320500", PrepareExamApi().getSettings().cityCode)
        } finally {
            // Reporting null afterwards means no later test starts with this location.
            LocationUtils.onLocationChanged(null)
        }
    }
}
