/*
 * Saves exam settings for a new user through PrepareExamViewModel, reloads them, and checks that
 * the saved label 5001 is the only target marked selected among several. waitFor idles the main
 * looper every 20 ms for up to 10 s so that the view model's LiveData receives its results.
 */
package practice

import android.os.Looper
import cn.callalin.android.account.AccountManager
import devserver.DevServer
import exam.prepare.PrepareExamViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import state.LoadState

/** The exam settings a user saves come back with their labels marked as selected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PracticeTestApp::class)
class PrepareExamSettingsTest {

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun savedLabelsAreSelectedWhenTheSettingsAreLoadedAgain() {
        DevServer.start()
        AccountManager.getInstance().login("practice-prepare-" + System.nanoTime(), "secret")
        ShadowLooper.idleMainLooper()
        val viewModel = PrepareExamViewModel(RuntimeEnvironment.getApplication())
        // The last argument holds the labels to save, here only "5001", which the reload must
        // report back as the Long 5001.
        viewModel.saveLabels("110000", 1, "5001")
        waitFor { viewModel.labelsSavedResult.value != null }
        assertEquals(true, viewModel.labelsSavedResult.value)

        viewModel.reload()
        // The test waits for the targets and a success state together, so the checks below do not
        // read a view model that is only partly loaded.
        waitFor { viewModel.targetsLive.value != null && viewModel.stateLive.value is LoadState.SuccessState<*> }
        assertEquals(listOf(5001L), viewModel.configLive.value!!.labelIds)
        val selected = viewModel.targetsLive.value!!.filter { it.isSelected }.map { it.id }
        assertEquals(listOf(5001L), selected)
        // Having more than one target shows that the selection picks 5001 out of a list, rather
        // than the list holding only 5001.
        assertTrue(viewModel.targetsLive.value!!.size > 1)
    }
}
