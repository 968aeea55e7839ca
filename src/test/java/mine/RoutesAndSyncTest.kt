/*
 * Checks three things the app registers at start, each called by the test itself: UrlConfig's
 * routes for the Mine tab's prepare-exam link, NavRoutes for an advert's landing URL, and
 * UserDataSyncManager storing a signed-in user's labels. The dev server is started and the data
 * providers are registered before each test. Started pages are read from the application's next
 * started intent.
 */
package mine

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.common.PreferenceStore
import app.course.ui.AdvertDialog
import app.route.DataProviderRegistry
import app.route.NavRoutes
import app.route.UrlConfig
import app.route.UserDataSyncManager
import android.graphics.Bitmap
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.webview.HtmlExtra
import cn.selnotia.app.android.common.SelnotiaHtmlActivity
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.main.MyFragment
import cn.selnotia.app.android.gongkao.main.PrepareExamActivity
import devserver.DevServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** What MyApp registers at start: the routes of UrlConfig and the sign-in sync of UserDataSyncManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class RoutesAndSyncTest {

    @Before
    fun setUp() {
        DevServer.start()
        DataProviderRegistry.registerProviders()
    }

    @Test
    fun prepareExamLinkOfTheMineTabOpensItsRoute() {
        // The routes must be registered before the click, because the link opens its page through
        // them.
        UrlConfig.registerRoutes()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().findViewById<View>(R.id.tv_prepare_exam).performClick()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PrepareExamActivity::class.java.name, started.component?.className)
        // The default is true, so the extra must be present and false. The link opens the editing
        // flow, not the first setup.
        assertFalse(started.getBooleanExtra(PrepareExamActivity.EXTRA_FIRST_SETUP, true))
    }

    @Test
    fun advertLandingPageWithAnAppPathOpensInTheH5Page() {
        NavRoutes.registerAll()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val url = "https://ad.example.com/vip/course"
        // A small 20 by 10 bitmap is enough to build the dialog. The click goes to its advert
        // image.
        AdvertDialog(host, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), url).show()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_advert).performClick()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SelnotiaHtmlActivity::class.java.name, started.component?.className)
        // The advert URL reaches the web page unchanged.
        assertEquals(url, (started.getSerializableExtra(HtmlExtra.EXTRA_KEY) as HtmlExtra).originUrl)
    }

    @Test
    fun signingInStoresTheUsersPrepareExamLabels() {
        UserDataSyncManager.register(RuntimeEnvironment.getApplication())
        // Clearing the stored list to an empty string lets the loop below detect when the sync
        // writes it.
        PreferenceStore.putString(PreferenceStore.keyPrepareExamLabelList, "")
        AccountManager.getInstance().login("mine-sync-" + System.nanoTime(), "secret")

        // This polls for up to 10 s, running main-looper tasks and sleeping 20 ms, until the
        // stored list is no longer empty.
        val deadline = System.currentTimeMillis() + 10000
        while (PreferenceStore.getString(PreferenceStore.keyPrepareExamLabelList, "") == "" &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // a new user of the server prepares for 行测 (5000)
        assertEquals("[5000]", PreferenceStore.getString(PreferenceStore.keyPrepareExamLabelList, ""))
    }
}
