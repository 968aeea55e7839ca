/*
 * Binds single items through a MultiTypeAdapter wired like the VIP question page: VipInfo items go
 * to the membership card, whose buy listener opens the purchase through VipManager, and
 * VipSimpleData items go to the label row, whose click listener stores the tapped item in started.
 * bind replaces the adapter's items with one item and creates and binds a holder on a detached
 * parent, so each call yields a fresh row view. The tests check the card's text and buy button for
 * a non-member and a member, and the label row's title, count and click.
 */
package mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.model.entity.vip.VipInfo
import cn.selnotia.app.android.model.entity.vip.VipStatus
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.utils.VipManager
import cn.selnotia.app.android.vip.entity.VipSimpleData
import devserver.DevServer
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vip.VipApi
import vip.VipTikuAdapter
import vip.VipTipsAdapter

/** The VIP question page's rows: the membership card (buy or member text) and the per-label rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineTestApp::class)
class VipRowsTest {
    /**
     * A plain Activity serves as the holders' context and as the starter of the pay page; JUnit
     * creates a new test instance, and so a new activity, for each test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Null until a label row is clicked; the row test compares it by identity with the bound item.
     */
    private var started: VipSimpleData? = null
    private val adapter = MultiTypeAdapter().apply {
        register(VipInfo::class.java, VipTipsAdapter(object : VipTipsAdapter.OnBuyListener {
            override fun onBuyGoods(goodsId: Long) = VipManager.openPurchase(activity)
        }, VipTipsAdapter.TYPE_QUESTION_BANK))
        register(VipSimpleData::class.java, VipTikuAdapter(object : VipTikuAdapter.OnItemClickListener {
            override fun onItemClick(view: View, data: VipSimpleData) { started = data }
        }))
    }

    private fun bind(item: Any): View {
        adapter.items = listOf(item)
        // The FrameLayout is only a parent for inflation and is never attached; the view type
        // comes from the item's class, so item 0 selects either the card or the label row.
        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        return holder.itemView
    }

    @Test
    fun nonMemberIsOfferedThePayPageAndMemberIsNot() {
        // A new user is no member: the server says so (with the membership goods), and VipManager keeps it.
        DevServer.start()
        AccountManager.getInstance().login("mine-rows-" + System.nanoTime(), "secret")
        shadowOf(Looper.getMainLooper()).idle()
        val info = VipApi().getVipInfo()
        assertEquals(VipStatus.NOT_VIP.value, info.vipStatus)
        // VipManager holds the server's non-member info before the card is bound; the buy click,
        // handled by VipManager.openPurchase, is expected to start the pay page with goods 9100.
        VipManager.instance.update(info)
        shadowOf(Looper.getMainLooper()).idle()
        val card = bind(info)
        assertEquals("成为会员，精练题库免费做", card.findViewById<TextView>(R.id.tv_content).text.toString())
        card.findViewById<View>(R.id.btn_open).performClick()
        val pay = shadowOf(activity).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component?.className)
        assertEquals(9100L, pay.getLongExtra(PayActivity.EXTRA_GOODS_ID, 0))

        // A VipInfo built locally with VIP status needs no server: the card must hide its buy
        // button and show the member text.
        val member = bind(VipInfo().apply { vipStatus = VipStatus.VIP.value })
        assertEquals(View.GONE, member.findViewById<View>(R.id.btn_open).visibility)
        assertEquals("尊敬的会员，您可免费练习精练题库", member.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun labelRowShowsItsCountAndStartsPractice() {
        val data = VipSimpleData().apply { title = "行测"; tips = "名师精选，高效提分"; count = 12; colorId = R.color.selnotia__white }
        val row = bind(data)
        assertEquals("行测", row.findViewById<TextView>(R.id.tv_title).text.toString())
        // The count 12 is shown with a space and 道 after it.
        assertEquals("12 道", row.findViewById<TextView>(R.id.tv_count).text.toString())
        row.findViewById<View>(R.id.tv_start_practice).performClick()
        // assertSame checks the listener got the bound object itself, not an equal one.
        assertSame(data, started)
    }
}
