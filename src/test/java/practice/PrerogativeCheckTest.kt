/*
 * Marks a newly signed-in user as VIP of label 5001 on DevServer and asks PrerogativeLoader for
 * privilege type 15 on that label. It then checks that the listener receives that label's entity
 * and that no activity, such as a pay page, has been started. The listener stores what it gets in
 * granted, which the test polls while idling the main looper.
 */
package practice

import android.os.Looper
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import devserver.DevServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import prerogative.PrerogativeListener
import prerogative.PrerogativeLoader

/** The refined bank (精练题库, type 15) of a label: the label's VIP gets in without the pay page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PracticeTestApp::class)
class PrerogativeCheckTest {
    /**
     * This stays null until the listener is called, and it is the test's only sign that access was
     * granted.
     */
    private var granted: PrerogativeEntity? = null
    private val listener = object : PrerogativeListener {
        override fun onPrerogative(entity: PrerogativeEntity) {
            granted = entity
        }
    }
    private lateinit var userName: String

    @Before
    fun signIn() {
        DevServer.start()
        // System.nanoTime keeps the user name new on every run, so setVip acts on a user made for
        // this test alone.
        userName = "practice-prerogative-" + System.nanoTime()
        AccountManager.getInstance().login(userName, "secret")
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun labelVipIsGrantedTheRefinedBank() {
        DevServer.setVip(userName, 5001L, true)
        val app = RuntimeEnvironment.getApplication()
        PrerogativeLoader.load(app, 15, 5001L, listener)
        waitFor { granted != null }
        assertNotNull(granted)
        assertEquals(5001L, granted!!.relatedId)
        // A granted check opens nothing, so no recorded start is expected and nextStartedActivity
        // returns null.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
