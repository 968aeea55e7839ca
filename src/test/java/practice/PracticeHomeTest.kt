/*
 * Drives PracticeFragment inside a bare FragmentActivity under Robolectric. DevServer is running,
 * and setUp registers in ServiceLocator the data providers the home's view models ask for. One
 * test checks the pager's titles and the label stored in PreferenceStore under current_label_id.
 * One checks that the bank update runs once per fragment even when a network-change event follows.
 * Two check that the 行测 tab's entrances start the right screens: the special exercise screen for a
 * guest, and the pay page for a signed-in user. waitFor polls the main looper so that results
 * posted from background work reach the assertions.
 */
package practice

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.common.PreferenceStore
import app.practice.fragment.PracticeFragment
import app.practice.fragment.PracticeTabFragment
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.exercise.SpecialExerciseActivity
import cn.selnotia.app.android.exercise.viewmodel.SpecialExerciseViewModel
import cn.selnotia.app.android.gongkao.dataproviders.SpecialExerciseViewModelDataProviderImpl
import cn.selnotia.app.android.gongkao.dataproviders.TikuUpdateViewModelDataProviderImpl
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.model.dataprovider.impl.UserExerciseDataProviderImpl
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.NetworkChangedEvent
import devserver.DevServer
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import state.LoadState
import java.util.concurrent.TimeUnit

/**
 * The practice home: its 行测/申论 pager and the stored label, the question-bank update check, and
 * the entrances of the 行测 tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PracticeTestApp::class)
class PracticeHomeTest {

    @Before
    fun setUp() {
        DevServer.start()
        // Logging out makes guest the starting state of each test; only
        // refinedBankRefusedOpensThePayPage signs in again.
        AccountManager.getInstance().logout()
        ServiceLocator.register(TikuUpdateViewModel.DataProvider::class.java, TikuUpdateViewModelDataProviderImpl::class.java)
        ServiceLocator.register(UserExerciseDataProvider::class.java, UserExerciseDataProviderImpl::class.java)
        ServiceLocator.register(
            SpecialExerciseViewModel.DataProvider::class.java, SpecialExerciseViewModelDataProviderImpl::class.java
        )
        // Drains any work already queued on the main looper before a fragment is created.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Checks condition and, while it is false, sleeps 20 ms and idles the main looper so posted
     * callbacks run. It gives up after 10 s without throwing, which leaves the assertions that
     * follow to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun openHome(): PracticeFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PracticeFragment()
        // commitNow attaches the fragment at once, so its views and child fragments exist when
        // openHome returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    /**
     * single() fails if the home holds no PracticeTabFragment or holds more than one.
     */
    private fun xingCeTab(home: PracticeFragment): PracticeTabFragment =
        home.childFragmentManager.fragments.filterIsInstance<PracticeTabFragment>().single()

    @Test
    fun pagerOpensOnTheStoredLabelAndStoresTheSelectedOne() {
        PreferenceStore.putLong("current_label_id", 5001L)
        val pager = openHome().viewBinding.pager
        val adapter = pager.adapter!!
        assertEquals(listOf("行测", "申论"), (0 until adapter.count).map { adapter.getPageTitle(it).toString() })
        // The stored label 5001 selects page 1, the 申论 page.
        assertEquals(1, pager.currentItem)

        pager.setCurrentItem(0, false)
        // Moving to page 0 writes that page's label, 5000, back under the same key; reading -1
        // would mean nothing was stored.
        assertEquals(5000L, PreferenceStore.getLong("current_label_id", -1))
    }

    @Test
    fun bankUpdateRunsOncePerFragmentInstance() {
        val home = openHome()
        val viewModel = ViewModelProvider(home, ArchApp.getFactory()).get(TikuUpdateViewModel::class.java)
        val states = mutableListOf<LoadState>()
        viewModel.getTikuUpdateLiveData().observeForever { states.add(it) }

        // Moving the main clock on, instead of only idling, also runs any posts delayed by up to
        // 600 ms.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        waitFor { states.any { it is LoadState.SuccessState<*> } }
        // A reconnect event that arrives after success must not start a second update, so the
        // LoadingState count below stays at 1.
        LiveBus.post(NetworkChangedEvent(true))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

        assertTrue(states.any { it is LoadState.SuccessState<*> })
        assertEquals(1, states.count { it is LoadState.LoadingState<*> })
        // With the network reported as up, the no-network tip stays hidden.
        assertEquals(View.GONE, home.viewBinding.noNetworkTipsLayout.visibility)
    }

    @Test
    fun specialExerciseEntranceOpensItsScreenAndHeadlinesShow() {
        val tab = xingCeTab(openHome())
        waitFor { tab.toutiaoBinding.root.visibility == View.VISIBLE }
        // Two headline rows are expected for the 行测 label.
        assertEquals(2, tab.toutiaoBinding.recyclerView.adapter!!.itemCount)

        // Under Robolectric the click records the activity start on the shadow application instead
        // of launching it, and nextStartedActivity reads it back.
        tab.viewBinding.practiceLayout.findViewById<View>(R.id.top_right_icon).performClick()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SpecialExerciseActivity::class.java.name, started.component!!.className)
        // The label passed on is the 行测 tab's 5000.
        assertEquals(5000L, started.getLongExtra("label_id", 0L))
    }

    @Test
    fun refinedBankRefusedOpensThePayPage() {
        // System.nanoTime makes the user name differ on every run, so each run signs in a user not
        // seen before.
        AccountManager.getInstance().login("practice-home-" + System.nanoTime(), "secret")
        ShadowLooper.idleMainLooper()
        val tab = xingCeTab(openHome())
        tab.viewBinding.practiceLayout.findViewById<View>(R.id.bottom_left_icon).performClick()

        val app = RuntimeEnvironment.getApplication()
        // The pay page only opens after the check answers, so the test waits for a recorded start
        // instead of reading one at once.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PayActivity::class.java.name, started.component!!.className)
        // The goods id carried to PayActivity is the label id, 5000.
        assertEquals(5000L, started.getLongExtra(PayActivity.EXTRA_GOODS_ID, -1L))
    }
}
