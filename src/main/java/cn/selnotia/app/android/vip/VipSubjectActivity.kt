/*
 * Shows the members-only courses or books of one item type as a tabbed pager of channels. The type
 * comes from the "item_type" extra, and start() writes that extra. initData joins the config
 * provider's label ids into one string and hands it with the type to the view model. Its page
 * state drives the state layout, whose refresh listener calls initData again. Each channel list it
 * posts rebuilds the pager adapter and tab navigator. A separate VIP-info observer hides the
 * upgrade container for VIP users.
 */
package cn.selnotia.app.android.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaActivityVipSubjectBinding
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.model.entity.vip.VipStatus
import cn.selnotia.app.android.utils.VipManager
import cn.selnotia.app.android.vip.viewmodel.VipSubjectViewModel
import cn.selnotia.app.android.widget.SelnotiaNavigator
import app.common.AppUtils
import app.common.BindingLazy
import oz.VipChannelPagerAdapter
import locator.ServiceLocator
import state.StateBinder

class VipSubjectActivity : SelnotiaBaseActivity() {

    private val viewModel: VipSubjectViewModel by viewModels()

    private val viewBinding: SelnotiaActivityVipSubjectBinding by BindingLazy(SelnotiaActivityVipSubjectBinding::class.java) { layoutInflater }

    /**
     * The default -1 matches neither TYPE_COURSE nor TYPE_BOOK, so the title falls to the empty
     * branch.
     */
    private var itemType: Int = -1

    private fun initData() {
        // Label ids 12 and 34 become "12,34" before being passed to loadData with the current
        // itemType.
        ServiceLocator
            .get(ConfigProvider::class.java, intent.extras)
            .currentLabelIds
            .map { it.labelId.toString() }
            .joinToString(separator = ",", transform = { it })
            .let { viewModel.loadData(itemType, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        //  刷新/重试
        viewBinding.stateLayout.setOnRefreshListener { initData() }
        viewBinding.back.setOnClickListener {
            onBackPressed()
        }
        viewBinding.btnVip.setOnClickListener {
            VipManager.openVipPage(this)
        }
        viewBinding.title.text = when (itemType) {
            TYPE_COURSE -> "会员课程"
            TYPE_BOOK -> "会员书籍"
            else -> ""
        }
        viewBinding.pager.offscreenPageLimit = 2
        StateBinder.bind(viewModel.pageState(), this, viewBinding.stateLayout)
        // Every emission builds a new adapter and navigator rather than updating the existing
        // ones.
        viewModel.channelList().observe(this) { data ->
            viewBinding.stateLayout.setPadding(
                viewBinding.stateLayout.paddingLeft,
                0,
                viewBinding.stateLayout.paddingRight,
                viewBinding.stateLayout.paddingBottom
            )
            viewBinding.pager.adapter = VipChannelPagerAdapter(supportFragmentManager, data.itemList, itemType)
            SelnotiaNavigator(this).apply {
                setAdjustMode(false)
            }.bindViewPager(viewBinding.tab, viewBinding.pager)
            // indexOfFirst yields -1 when no channel is selected, and page 0 is already shown, so
            // only an index above 0 moves the pager, without animation.
            val pageIndex = data.itemList.indexOfFirst { it.isSelected }

            if (pageIndex > 0) {
                viewBinding.pager.setCurrentItem(pageIndex, false)
            }
            // A single channel has nothing to switch between, so the tab row is hidden.
            if (data.itemList.size < 2) {
                viewBinding.tab.visibility = View.GONE
            }
        }
        // A null vipInfo fails the comparison and leaves the container visible.
        VipManager.observeVipInfo(this) { vipInfo ->
            if (VipStatus.VIP.value == vipInfo?.vipStatus) {
                viewBinding.container.visibility = View.GONE
            } else {
                viewBinding.container.visibility = View.VISIBLE
            }
        }
        initData()
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // The current value is kept as the default when the extra is absent.
        itemType = intent.getIntExtra("item_type", itemType)
    }

    override fun getStatName(): String {
        return "会员中心-特权功能"
    }

    companion object {
        const val TYPE_COURSE = 2
        const val TYPE_BOOK = 3

        fun start(context: Context, itemType: Int = -1) {
            val intent = Intent(context, VipSubjectActivity::class.java)
            intent.putExtra("item_type", itemType)
            AppUtils.startActivity2(context, intent)
        }
    }
}
