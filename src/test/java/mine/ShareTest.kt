/*
 * Hosts the Mine tab fragment in a bare FragmentActivity after doing by hand the provider
 * registration and share set-up the test app leaves out. With only the first channel's client
 * package installed, the first share button must toast success and start an activity in that
 * package, while the second button, whose client is absent, must toast that the client is not
 * installed.
 */
package mine

import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.callalin.android.share.refactor.ShareChannel
import cn.callalin.android.share.refactor.ShareManager
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.dataproviders.MineDataProviderImpl
import cn.selnotia.app.android.gongkao.main.MyFragment
import cn.selnotia.app.android.main.provider.MineDataProvider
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
import org.robolectric.shadows.ShadowToast

/** The Mine tab's share buttons report the share's result in a toast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class ShareTest {

    @Test
    fun shareButtonsToastSuccessOrAMissingClient() {
        DevServer.start()
        // Registered before the fragment is added, so the provider is in place when the fragment
        // is created.
        ServiceLocator.register(MineDataProvider::class.java, MineDataProviderImpl::class.java)
        // what MyApp's SDK start-up does, which the test app skips
        val app = RuntimeEnvironment.getApplication()
        ShareManager.getInstance().init(app)
        // Installing a package under the first channel's client package name is what makes that
        // client count as present; nothing is installed for the second button's channel.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = ShareChannel.WEIXIN.clientPackage })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyFragment()
        // commitNow attaches the fragment at once, so its view exists for the clicks below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        fragment.requireView().findViewById<View>(R.id.selnotia__share_weixin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // The started activity's package confirms the share went out through the installed client.
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.`package`)

        fragment.requireView().findViewById<View>(R.id.selnotia__share_qq).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("客户端没有安装!", ShadowToast.getTextOfLatestToast())
    }
}
