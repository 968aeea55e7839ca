/*
 * Hosts the app's main tabbed screen: a ViewPager filled by MainTabAdapter, a MagicIndicator tab
 * strip built from MainPagerTitleView items, and a title bar that changes with the selected page.
 * onCreate runs everything in a fixed order: it registers the connectivity receiver, inflates the
 * binding, builds the views, wires the observers, loads data, syncs and finally reads the launch
 * Intent. The badge state from ConsigneeViewModel reaches the screen by rebuilding the tab titles,
 * and each rebuild reads the badge again. Intents passed at launch or through onNewIntent can
 * select a tab or broadcast a course channel over LiveBus.
 */
package cn.selnotia.app.android.gongkao.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import advert.AdManager

import advert.AdvertViewModel

import app.common.AdListenerAdapter
import app.common.StatisticUtils
import app.course.ui.ActivityInterceptor
import app.course.ui.AdvertDialog
import app.practice.fragment.MainTabAdapter
import app.route.UserDataSyncManager

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.databinding.SelnotiaMainActivityBinding
import cn.selnotia.app.android.main.MainPagerTitleView
import cn.selnotia.app.android.main.model.AdvertData
import cn.selnotia.app.android.main.viewmodel.ConsigneeViewModel
import cn.selnotia.app.android.utils.NetworkChangeReceiver
import cn.selnotia.app.android.utils.eventbus.LiveBus

import image.ImageLoader

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import question.ConsigneeRefreshEvent
import question.QuestionProgress
import question.SessionData

import util.PackageUtils
import util.ToastUtils

class MainActivity : SelnotiaBaseActivity() {

    private lateinit var binding: SelnotiaMainActivityBinding
    private lateinit var advertViewModel: AdvertViewModel
    /**
     * Assigned in observeViewModels, which runs after setupViews, so code in the tab adapter must
     * check isInitialized before using it.
     */
    private lateinit var consigneeViewModel: ConsigneeViewModel
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * activity instance.
     */
    private val networkChangeReceiver = NetworkChangeReceiver()

    /**
     * Runs in the constructor, so the interceptor is in place before any lifecycle callback,
     * onCreate included.
     */
    init {
        interceptor = ActivityInterceptor(this, this)
    }

    override fun trackPageView() {
        // 本页不做页面统计
    }

    override fun getStatName(): String {
        return "一级页面"
    }

    /**
     * Requests a dialog-style ad from the shared AdManager. AdListenerAdapter is passed, so no
     * callback here reacts to the result.
     */
    private fun showAdvert() {
        val adOptions = AdOptions.Builder(408)
            .setStyle(AdOptions.Style.DIALOG)
            .build()
        AdManager.getInstance().showAd(this, adOptions, AdListenerAdapter())
    }

    /**
     * Shared entry point for the first load in initData and for the reloads triggered by the two
     * LiveBus observers.
     */
    private fun loadConsigneeData() {
        consigneeViewModel.loadConsignee()
    }

    /**
     * Needs binding to be inflated first. It also sets the title bar for the first page, because
     * onPageSelected only fires when the page changes.
     */
    private fun setupViews() {
        binding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_title_bar_choice)
        binding.titleBar.leftIcon.setOnClickListener {
            StatisticUtils.onEvent("练习-点击备考信息")
            PrepareExamActivity.start(it.context, false)
        }
        binding.titleBar.messageCenterView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.titleBar.messageCenterView.onClick(v)
                StatisticUtils.onEvent("一级页面-点击消息中心")
            }
        })
        binding.titleBar.title.setText(R.string.app_name)
        binding.pager.setScrollable(false)
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        binding.pager.setOffscreenPageLimit(4)
        val adapter = MainTabAdapter(supportFragmentManager)
        binding.pager.adapter = adapter
        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode spreads the titles evenly across the strip's width instead of letting it
            // scroll.
            this.setAdjustMode(true)
            this.setAdapter(object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return adapter.getCount()
                }

                // Called whenever the navigator builds its titles, including after
                // notifyDataSetChanged. A click jumps to the page without animation.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = MainPagerTitleView(context)
                    val tab = adapter.getTab(index)
                    titleView.setData(adapter.getPageTitle(index), tab.unselectedIcon, tab.selectedIcon)
                    titleView.getRootView().setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            binding.pager.setCurrentItem(index, false)
                        }
                    })

                    // 初始化该 tab 的标记状态
                    if (index == TAB_MINE && ::consigneeViewModel.isInitialized) {
                        consigneeViewModel.badgeState().value?.let { titleView.setBadgeVisible(it) }
                    }
                    return titleView
                }

                // Returning null means no indicator line is drawn under the titles.
                override fun getIndicator(context: Context): Nothing? {
                    return null
                }
            })
        }
        binding.tab.setNavigator(commonNavigator)
        // Keeps the tab strip's selection and scroll in step with the pager.
        ViewPagerHelper.bind(binding.tab, binding.pager)
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // For example, position 3 (TAB_MINE) hides the title bar and uses the light gray
            // status bar color. Position 1 shows "课程" without the left icon. Position 0 shows the
            // app name with the left icon.
            override fun onPageSelected(position: Int) {
                val title = binding.pager.adapter?.getPageTitle(position)
                if (title != null) {
                    StatisticUtils.onEvent("$title-页面展现 ")
                }
                binding.titleBar.visibility = if (position == TAB_MINE) View.GONE else View.VISIBLE
                binding.titleBar.leftIcon.isVisible =
                    position != TAB_COURSE
                            && position != TAB_DISCOVER
                binding.titleBar.title.text = when (position) {
                    TAB_DISCOVER -> "发现"
                    TAB_COURSE -> "课程"
                    else -> PackageUtils.getAppName()
                }
                setStatusBarColor(
                    ContextCompat.getColor(
                        this@MainActivity,
                        if (position == TAB_MINE) R.color.selnotia__light_gray_2 else R.color.core__status_bar_color,
                    )
                )
            }
        })
    }

    private fun observeViewModels() {
        advertViewModel = vm(this, AdvertViewModel::class.java)
        // Decodes the advert image on ThreadPool, away from the main thread. It stops if the
        // bitmap is null or the activity is finishing, and otherwise returns to the UI thread to
        // show the dialog.
        advertViewModel.advertLiveData().observeNotSticky(this, object : Observer<AdvertData?> {
            override fun onChanged(advertData: AdvertData?) {
                ThreadPool.execute {
                    val bitmap = ImageLoader.loadBitmap(this@MainActivity, advertData!!.image.url)
                    bitmap ?: return@execute
                    if (isFinishing) return@execute
                    ToastUtils.postOnUiThread {
                        StatisticUtils.onStatEvent(this@MainActivity, "广告弹窗展现")
                        AdvertDialog(this@MainActivity, bitmap, advertData.actionUrl).show()
                        // Reported only after the dialog has been shown, so an advert whose image
                        // failed to load is never marked as shown.
                        advertViewModel.onAdvertShown(advertData)
                    }
                }
            }
        })

        consigneeViewModel = vm(this, ConsigneeViewModel::class.java)
        // Rebuilding the navigator makes getTitleView run again, which reads the latest badge
        // value for TAB_MINE.
        consigneeViewModel.badgeState().observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                // 刷新 tab 标记
                binding.tab.navigator.notifyDataSetChanged()
            }
        })
        LiveBus.getLiveData(ConsigneeRefreshEvent::class.java).observe(this, object : Observer<ConsigneeRefreshEvent?> {
            override fun onChanged(t: ConsigneeRefreshEvent?) {
                loadConsigneeData()
            }
        })
        LiveBus.getLiveData(QuestionProgress::class.java).observe(this, object : Observer<QuestionProgress?> {
            override fun onChanged(t: QuestionProgress?) {
                // Only a started progress event triggers a reload. Other progress states are
                // ignored.
                if (t!!.isStarted()) {
                    loadConsigneeData()
                }
            }
        })
    }

    /**
     * Runs after observeViewModels, so the results of these loads reach observers that are already
     * registered.
     */
    private fun initData() {
        showAdvert()
        loadConsigneeData()
    }

    /**
     * The order matters: setupViews needs the binding, the loads need the observers in place, and
     * handleIntent needs the pager adapter set by setupViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceiver(networkChangeReceiver, IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
        binding = SelnotiaMainActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupViews()
        observeViewModels()
        initData()
        UserDataSyncManager.syncOnLaunch()
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(networkChangeReceiver)
    }

    /**
     * Handles the new Intent the same way as a launch Intent, so an already running instance can
     * switch tabs.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * 通过 Intent extra [EXTRA_TAB] 切换到指定 Tab，
     * 带 [EXTRA_COURSE_CHANNEL] 时发送对应的栏目事件。
     */
    private fun handleIntent(intent: Intent) {
        // Returns without doing anything if the pager has no adapter yet.
        val adapter = binding.pager.adapter ?: return
        // The default of -1 falls outside the range, so a missing extra is ignored. With four
        // pages, tab=2 selects page 2 and tab=5 is ignored.
        val tab = intent.getIntExtra(EXTRA_TAB, -1)
        if (tab in 0 until adapter.count) {
            binding.pager.setCurrentItem(tab, false)
        }
        // 有课程栏目 id 时通过 LiveBus 广播
        val channelId = intent.getLongExtra(EXTRA_COURSE_CHANNEL, 0L)
        if (channelId > 0) {
            LiveBus.post(SessionData(channelId))
        }
    }

    /**
     * The TAB values are compared with pager positions, so they must match the order of the pages
     * in MainTabAdapter.
     */
    companion object {
        const val TAB_HOME = 0
        const val TAB_COURSE = 1
        const val TAB_DISCOVER = 2
        const val TAB_MINE = 3

        const val EXTRA_TAB = "tab"
        const val EXTRA_COURSE_CHANNEL = "course_channel"
    }

}
