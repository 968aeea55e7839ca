/*
 * Opens PracticeFragment with label 5001 stored, so the pager starts on PracticeMainFragment, the
 * 申论 page. It then checks what that page fills in once data arrives: the 顺序练习 summary, the
 * headlines, the courses and the books. It then taps the main entrance and reads the intent that
 * was started from the shadow application. Before the fragment is created, a fresh user is signed
 * in and the update and exercise data providers are registered in ServiceLocator, in the same way
 * PracticeHomeTest sets up.
 */
package practice

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.PreferenceStore
import app.practice.fragment.PracticeFragment
import app.practice.fragment.PracticeMainFragment
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.gongkao.dataproviders.TikuUpdateViewModelDataProviderImpl
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.model.dataprovider.impl.UserExerciseDataProviderImpl
import devserver.DevServer
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import support.waitUntil

/** Page 1 of the practice home: the 申论 page's sections and its 顺序练习 entrance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PracticeTestApp::class)
class PracticeMainPageTest {

    @Test
    fun shenLunPageShowsItsSectionsAndOpensOrderPractice() {
        DevServer.start()
        AccountManager.getInstance().login("practice-main-" + System.nanoTime(), "secret")
        ServiceLocator.register(TikuUpdateViewModel.DataProvider::class.java, TikuUpdateViewModelDataProviderImpl::class.java)
        ServiceLocator.register(UserExerciseDataProvider::class.java, UserExerciseDataProviderImpl::class.java)
        // Storing 5001 before the fragment opens makes the pager start on page 1, which is why a
        // PracticeMainFragment is present below.
        PreferenceStore.putLong("current_label_id", 5001L)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = PracticeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        ShadowLooper.idleMainLooper()
        // single() fails unless exactly one PracticeMainFragment is attached, and requireView
        // fails if its view is not yet created.
        val page = home.childFragmentManager.fragments.filterIsInstance<PracticeMainFragment>().single().requireView()

        // The summary replaces the placeholder: none of the 申论 bank's 8 questions done by a new user.
        val practice = page.findViewById<View>(R.id.practice_layout)
        val subtitle = practice.findViewById<TextView>(R.id.main_entrance_subtitle)
        // The displayed text is compared rather than a count, so the "done/total" format is part
        // of the check too.
        waitUntil { subtitle.text.toString() == "0/8" }
        // The label's headlines, courses and books each show their section.
        val headlines = page.findViewById<View>(R.id.toutiao_layout)
        waitUntil { headlines.visibility == View.VISIBLE }
        assertEquals(2, headlines.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // Each section gets its own wait, so the order in which they become visible does not
        // matter.
        waitUntil { page.findViewById<View>(R.id.lecture_room_layout).visibility == View.VISIBLE }
        waitUntil { page.findViewById<View>(R.id.ebook_layout).visibility == View.VISIBLE }

        practice.findViewById<View>(R.id.main_entrance).performClick()
        // The intent read here is the start recorded by the click on main_entrance.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, started.component!!.className)
        assertEquals(5001L, started.getLongExtra("label_id", 0L))
        // The entrance passes answer_type 0; -1 would mean the extra was missing.
        assertEquals(0, started.getIntExtra("answer_type", -1))
    }
}
