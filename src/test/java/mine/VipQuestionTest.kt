/*
 * Opens the VIP question bank activity on its practice source against the DevServer, taps the
 * start button of the first label row, and checks which screen the sign-in state leads to: sign-in
 * for a guest, the answer screen for a member, the pay page for a signed-in user without
 * membership. setUp replaces the config provider so the page sees exactly one label, 5000 named
 * 行测. waitFor polls the main looper because the page's loading and its click handling both finish
 * after the call that starts them.
 */
package mine

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.activity.LoginActivity
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.model.entity.common.LabelItem
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.vip.VipQuestionActivity
import devserver.DevServer
import me.drakeet.multitype.MultiTypeAdapter
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The VIP question banks: without membership a row asks for sign-in or opens the pay page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class VipQuestionTest {

    @Before
    fun setUp() {
        DevServer.start()
        // The anonymous subclass fixes the labels to one, which with the row at position 0 gives
        // the two items tapFirstBank waits for.
        ServiceLocator.register(ConfigProvider::class.java, object : ConfigProvider() {
            override fun getCurrentLabelIds(): List<LabelItem> = listOf(LabelItem().apply { labelId = 5000; name = "行测" })
        })
    }

    /**
     * Polls for up to 10 seconds, sleeping 20 ms and then running the main looper's queued work
     * each round; it returns quietly on timeout, so the assertion after it is what fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Opens the practice bank page and taps the first label row's start button. */
    private fun tapFirstBank(): VipQuestionActivity {
        val intent = Intent().putExtra(VipQuestionActivity.EXTRA_SOURCE_TYPE, VipQuestionActivity.SOURCE_PRACTICE)
        val activity = Robolectric.buildActivity(VipQuestionActivity::class.java, intent).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (recycler.adapter as MultiTypeAdapter).itemCount == 2 }
        // The explicit measure and layout give the recycler a size so it binds its rows; without a
        // holder at position 1 findViewHolderForAdapterPosition returns null and the !! fails.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 3000)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.tv_start_practice).performClick()
        return activity
    }

    @Test
    fun signedOutUserIsSentToSignIn() {
        // Logging out first makes the outcome independent of whatever user an earlier test left
        // signed in.
        AccountManager.getInstance().logout()
        val activity = tapFirstBank()
        // peek leaves the intent queued, so the next line can still take it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun memberOpensTheBankInTheAnswerScreen() {
        val user = "mine-vip-member-" + System.nanoTime()
        AccountManager.getInstance().login(user, "secret")
        // The server is told this user is a member before the page is built, so the page sees the
        // membership when it loads.
        DevServer.setVip(user, 5000, true)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = tapFirstBank()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AnswerActivity::class.java.name, started.component?.className)
    }

    @Test
    fun memberlessUserIsSentToThePayPage() {
        // A fresh name gives a signed-in user the server holds no membership for.
        AccountManager.getInstance().login("mine-vip-" + System.nanoTime(), "secret")
        shadowOf(Looper.getMainLooper()).idle()
        val activity = tapFirstBank()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PayActivity::class.java.name, started.component?.className)
    }
}
