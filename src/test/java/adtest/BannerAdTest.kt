/*
 * Drives the home banner end to end through a MultiTypeAdapter. BannerAdapter loads ads from the
 * local ad server and shows its ad view once they arrive. It then pages through two slots on a
 * timer and reports one view for each item to the server.
 */
package adtest

import android.app.Application
import me.drakeet.multitype.MultiTypeAdapter
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.banner.BannerAdapter
import cn.callalin.drunkremind.android.lib.model.entity.HomePageIntegrationBannerItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerAdTest {
    @Test
    fun homeBannerShowsOnceLoadedAndTurnsItsPagesInALoop() {
        val server = startAdServer()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val adapter = MultiTypeAdapter(listOf(HomePageIntegrationBannerItem()))
        adapter.register(HomePageIntegrationBannerItem::class.java, BannerAdapter(activity, "home"))
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0)) as BannerAdapter.BannerViewHolder
        // The holder's view is attached under the activity's content so that it sits in a window
        // while it loads and shows.
        parent.addView(holder.itemView)

        adapter.bindViewHolder(holder, 0)
        waitFor("banner shown") { holder.adView.visibility == View.VISIBLE }

        val manager = holder.adView.adViewController.dataManager
        assertEquals(2, manager.slots!!.size)
        assertEquals(0, manager.position)
        // Each 1100 ms step moves one page, and after the second page the position wraps back to
        // 0.
        advance(1100)
        assertEquals(1, manager.position)
        advance(1100)
        assertEquals(0, manager.position)
        waitFor("views counted") { server.count("view", 31201) == 1 && server.count("view", 31202) == 1 }
        server.stop()
    }
}
