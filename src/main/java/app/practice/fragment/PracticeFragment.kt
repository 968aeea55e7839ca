/*
 * Hosts a two-page ViewPager bound to a tab navigator, and keeps the selected page in
 * PreferenceStore under "current_label_id" so onResume can restore it. It shows a no-network tip
 * view. The tip view's visibility also acts as the connectivity state that gates question-bank
 * updates. Updates go through TikuUpdateViewModel: one is requested on first visibility and on
 * each network-change event, and requests stop once an update succeeds. A floating ad is loaded on
 * first visibility and is shown or hidden from the ad callbacks.
 */
package app.practice.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.databinding.SelnotiaPracticeFragmentBinding
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.NetworkChangedEvent
import cn.selnotia.app.android.widget.SelnotiaNavigator
import app.common.AdListenerAdapter
import app.common.PreferenceStore
import app.common.StatisticUtils
import advert.AdManager
import state.LoadState
import base.BaseBindingFragment
import utils.NetworkUtil
import utils.PageNavigator
import util.ToastUtils

class PracticeFragment : BaseBindingFragment<SelnotiaPracticeFragmentBinding>() {
    override fun getStatName(): String = "练习"

    // 题库更新成功后不再触发更新
    private var canRefresh = true

    private lateinit var tikuUpdateViewModel: TikuUpdateViewModel
    /**
     * Its visibility is read by scheduleTikuUpdate as the connectivity flag. It must be assigned
     * before observeViewModel registers the network observer.
     */
    private lateinit var networkTipLayout: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatisticUtils.onStatEvent(this, "页面展现")

        networkTipLayout = viewBinding.getRoot().findViewById(R.id.no_network_tips_layout)
        // Connected hides the tip (GONE) and disconnected shows it.
        networkTipLayout.setVisibility(if (NetworkUtil.isNetworkConnected()) View.GONE else View.VISIBLE)
        // ErrorPageOpener is a single stateless object, so every call shares the same listener.
        networkTipLayout.setOnClickListener(ErrorPageOpener)

        // Uses childFragmentManager so the page fragments are nested under this fragment.
        viewBinding.pager.adapter = PracticePagerAdapter(childFragmentManager)
        viewBinding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Page 0 stores 5000 and page 1 stores 5001. onResume reads the value back. Any
                // other position stores nothing.
                if (position == 0) {
                    StatisticUtils.onStatEvent(this@PracticeFragment, "行测tab展现 ")
                    PreferenceStore.putLong("current_label_id", 5000L)
                } else if (position == 1) {
                    StatisticUtils.onStatEvent(this@PracticeFragment, "申论tab展现 ")
                    PreferenceStore.putLong("current_label_id", 5001L)
                }
            }
        })
        // The navigator is only used to bind the tab view to the pager and is not kept.
        SelnotiaNavigator(view.getContext()).also {
            it.setAdjustMode(false)
            it.bindViewPager(viewBinding.tab, viewBinding.pager)
        }

        // 悬浮广告
        viewBinding.floatAdvert.setRequestNotIntercept(false)

        // Runs last, after networkTipLayout is set, because the network observer writes to it.
        observeViewModel()
    }

    /**
     * Assigns the lateinit tikuUpdateViewModel. The runnable posted by scheduleTikuUpdate reads
     * that field when it fires.
     */
    private fun observeViewModel() {
        // 观察更新题库接口
        tikuUpdateViewModel = vm(this, TikuUpdateViewModel::class.java)
        tikuUpdateViewModel.getTikuUpdateLiveData().observeNotSticky(viewLifecycleOwner, object: Observer<LoadState> {
            override fun onChanged(t: LoadState) {
                // Only a success state clears the flag, so loading or error states leave later
                // requests possible.
                if (t is LoadState.SuccessState<*>) {
                    canRefresh = false
                }
            }
        })
        // 网络变化事件监听
        LiveBus.getLiveData(NetworkChangedEvent::class.java)
            .observeNotSticky(viewLifecycleOwner, object : Observer<NetworkChangedEvent> {
                override fun onChanged(event: NetworkChangedEvent) {
                    networkTipLayout.visibility = if (event.isConnected()) View.GONE else View.VISIBLE
                    // When the event reports a disconnect, the line above has just made the tip
                    // VISIBLE, so the schedule call returns without posting.
                    scheduleTikuUpdate(100)
                }
            })
    }

    /**
     * Both gates are checked when scheduling, not when the runnable runs. For example, offline
     * means the tip is VISIBLE and it returns; after a success, canRefresh is false and it
     * returns.
     */
    private fun scheduleTikuUpdate(delayMillis: Long) {
        if (!canRefresh) return
        if (networkTipLayout.visibility != View.GONE) return
        ToastUtils.postDelayed(object: Runnable {
            override fun run() {
                tikuUpdateViewModel.updateTiku()
            }
        }, delayMillis)
    }

    override fun onFirstVisible() {
        // The first-visibility request uses a 500 ms delay, against 100 ms for network events.
        scheduleTikuUpdate(500)
        loadFloatAd()
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the tip with connectivity one second after resume, but does not request an
        // update.
        ToastUtils.postDelayed(object: Runnable {
            override fun run() {
                networkTipLayout.visibility = if (NetworkUtil.isNetworkConnected()) View.GONE else View.VISIBLE
            }
        }, 1000)
        // 恢复上次选中的标签页
        val labelId: Long = PreferenceStore.getLong("current_label_id", -1)
        if (viewBinding.pager.adapter != null) {
            // Only 5001 selects page 1. Values 5000, -1 or anything else select page 0. Passing
            // false makes it jump without scrolling animation.
            viewBinding.pager.setCurrentItem(if (labelId == 5001L) 1 else 0, false)
        }
    }

    private fun loadFloatAd() {
        val options = AdOptions.Builder(412)
            .setStyle(AdOptions.Style.FLOAT_IMAGE)
            .build()
        AdManager.getInstance().loadAd(viewBinding.floatAdvert, options, object : AdListenerAdapter() {
            override fun onAdLoaded(adItemHandlers: List<AdItemHandler>?) {
                // The float container becomes visible only after a load callback and is hidden
                // again on dismiss.
                viewBinding.floatAdvert.setVisibility(View.VISIBLE)
                StatisticUtils.onEvent("一级页面-广告弹窗展现")
            }

            override fun onAdDismiss() {
                viewBinding.floatAdvert.setVisibility(View.GONE)
            }
        })
    }

    /**
     * Opens a bundled asset page through PageNavigator, using the clicked view's context.
     */
    private object ErrorPageOpener: View.OnClickListener {
        override fun onClick(v: View) {
            PageNavigator.openPage(v.getContext(), "file:///android_asset/core/error_page/error.html")
        }
    }
}
