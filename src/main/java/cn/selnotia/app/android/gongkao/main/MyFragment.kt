/*
 * Builds a "My" profile screen that shows the signed-in user, VIP state, a pager of practice
 * labels, a consignee entry, settings shortcuts and share buttons. MyFragmentViewModel supplies
 * the label list, which updateLabels pushes into the pager adapter before selectCurrentTab
 * restores the page. The chosen page is kept as "current_label_id" in PreferenceStore, which is
 * written on page change and read when resuming and when opening the VIP center. An account
 * listener is added in onViewCreated and removed in onDestroyView, so user updates only reach a
 * live view.
 */
package cn.selnotia.app.android.gongkao.main

import account.AccountListener
import account.AccountListenerAdapter
import router.AdvertImageSaver
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import base.BaseBindingFragment
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.share.refactor.ShareChannel
import cn.callalin.android.share.refactor.ShareManager
import cn.selnotia.app.android.course.CourseCenterActivity
import cn.selnotia.app.android.databinding.SelnotiaShareChannelLayoutLargeBinding
import cn.selnotia.app.android.ebook.BookshelfActivity
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.databinding.SelnotiaMyFragmentBinding
import cn.selnotia.app.android.main.ConsigneeListActivity
import cn.selnotia.app.android.main.SettingActivity
import cn.selnotia.app.android.main.viewmodel.ConsigneeViewModel
import cn.selnotia.app.android.model.entity.common.LabelItem
import cn.selnotia.app.android.model.entity.vip.VipInfo
import cn.selnotia.app.android.model.entity.vip.VipStatus
import cn.selnotia.app.android.utils.VipManager
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.PrepareExamChangedEvent
import cn.selnotia.app.android.widget.SelnotiaNavigator
import app.common.AccountHelper
import app.common.AppUtils
import app.common.PreferenceStore
import app.common.ShareResultListener
import app.common.StatisticUtils
import util.DensityUtils
import image.ImageLoader
import practice.PracticeFragmentAdapter
import state.StateBinder
import viewmodel.MyFragmentViewModel

class MyFragment : BaseBindingFragment<SelnotiaMyFragmentBinding>() {

    private lateinit var viewModel: MyFragmentViewModel
    /**
     * Obtained with the hosting activity as owner rather than this fragment, unlike viewModel.
     */
    private lateinit var consigneeViewModel: ConsigneeViewModel
    private lateinit var adapter: PracticeFragmentAdapter
    private lateinit var shareChannelBinding: SelnotiaShareChannelLayoutLargeBinding
    /**
     * Holds the last value passed to applyConsignee and is forwarded to ConsigneeListActivity when
     * that entry is opened.
     */
    private var hasConsignee = false

    /**
     * Copy of the label list last given to the adapter, used to skip unchanged lists and to spot
     * newly added labels.
     */
    private val labels: MutableList<LabelItem> = ArrayList()

    override fun onStartLoading() {
        loadData(true)
    }

    override fun onResume() {
        super.onResume()
        selectCurrentTab()
        // consigneeViewModel is assigned only in initViewModels, so the check prevents reading the
        // lateinit property before then. It also reapplies the current value on every resume.
        if (this::consigneeViewModel.isInitialized) {
            consigneeViewModel.consigneeMissing.value?.let { applyConsignee(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first, because the label observer set up in initViewModels calls
        // updateLabels, which uses the adapter created in initViews.
        initViews()
        initViewModels()
        AccountManager.getInstance().addAccountListener(accountListener)
    }

    override fun onDestroyView() {
        // The listener is removed before the view is destroyed, so account events no longer call
        // updateUserView, which writes to binding.
        AccountManager.getInstance().removeAccountListener(accountListener)
        super.onDestroyView()
    }

    private fun initViewModels() {
        viewModel = vm(this, MyFragmentViewModel::class.java)
        // Ties the view model's loading state to stateLayout, whose refresh listener in initViews
        // forces a reload.
        StateBinder.bind(viewModel.loadState, this, binding.stateLayout)
        viewModel.labels.observe(viewLifecycleOwner, Observer { list ->
            updateLabels(list)
        })
        // A change of exam preparation reloads labels without forcing, unlike first load and
        // pull-to-refresh.
        LiveBus.getLiveData(PrepareExamChangedEvent::class.java)
                .observeNotSticky(viewLifecycleOwner, Observer {
                    loadData(false)
                })
        consigneeViewModel = vm(requireActivity(), ConsigneeViewModel::class.java)
        consigneeViewModel.consigneeMissing.observe(viewLifecycleOwner, Observer {
            applyConsignee(it)
        })
        VipManager.observeVipInfo(viewLifecycleOwner, Observer { info ->
            updateVipView(info)
        })
    }

    private fun initViews() {
        binding.messageCenterView.setOnClickListener {
            binding.messageCenterView.onClick(it)
            StatisticUtils.onEvent("一级页面-点击消息中心")
        }

        // currentUser may be null, in which case the logged-out texts and default avatar are
        // shown.
        val loginUser = AccountManager.getInstance().currentUser
        updateUserView(loginUser)
        binding.flUserInfo.setOnClickListener {
            if (AccountHelper.isLoggedIn()) {
                StatisticUtils.onEvent("我的-点击查看个人资料")
                AdvertImageSaver.navigate("http://profile.nav.example/user/edit?hideItem=".plus(368))
            } else {
                StatisticUtils.onEvent("我的-点击登录")
                // After a successful login the header is redrawn with the returned user. The
                // account listener may also do this through onLoginSucceed.
                AccountHelper.requireLoginQuiet("我的", object : AccountHelper.AccountCallback() {
                    override fun onUserAvailable(authUser: AuthUser) {
                        updateUserView(authUser)
                    }
                })
            }
        }
        binding.tvVipStatus.setOnClickListener { openVipPurchase() }
        binding.tvVipStatusTips.setOnClickListener { openVipPurchase() }
        binding.tvVipBook.setOnClickListener { openVipEbook() }
        binding.tvVipBookTips.setOnClickListener { openVipEbook() }
        binding.tvVipCourse.setOnClickListener { openVipCourse() }
        binding.tvVipCourseTips.setOnClickListener { openVipCourse() }
        binding.stateLayout.setOnRefreshListener { loadData(true) }

        adapter = PracticeFragmentAdapter(childFragmentManager)
        binding.viewPager.adapter = adapter
        // Storing the selected page's label id lets selectCurrentTab return to it later and gives
        // openVipPurchase its labelId.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                StatisticUtils.onEvent("我的-备考情况-" + adapter.getTabTitle(position) + "tab展现")

                PreferenceStore.putLong("current_label_id", adapter.labelItems[position].labelId)
            }
        })
        // The navigator draws the tab strip and keeps it in step with viewPager.
        SelnotiaNavigator(binding.root.context).apply {
            setAdjustMode(false)
            bindViewPager(binding.tabExerciseType, binding.viewPager)
        }

        binding.tvPrepareExam.setOnClickListener(PrepareExamClickListener)
        binding.settingCourseCenter.titleView.paint.isFakeBoldText = true
        binding.settingCourseCenter.setOnClickListener(CourseCenterClickListener)

        binding.settingBookshelf.titleView.paint.isFakeBoldText = true
        binding.settingBookshelf.setOnClickListener(BookshelfClickListener)

        binding.settingConsignee.titleView.paint.isFakeBoldText = true
        binding.settingConsignee.setOnClickListener {
            StatisticUtils.onEvent("我的-点击收货地址")
            AccountHelper.requireLoginQuiet("我的", object : AccountHelper.AccountCallback() {
                override fun onUserAvailable(authUser: AuthUser) {
                    // it is the clicked view from the outer click lambda, because the callback
                    // object's method only has authUser.
                    ConsigneeListActivity.launcher.launch(it.context, hasConsignee = hasConsignee)
                }
            })
        }

        binding.settingFeedback.titleView.paint.isFakeBoldText = true
        binding.settingFeedback.setOnClickListener(FeedbackClickListener)

        binding.settingCoupon.titleView.paint.isFakeBoldText = true
        binding.settingCoupon.setOnClickListener(CouponClickListener)

        binding.settingSetting.titleView.paint.isFakeBoldText = true
        binding.settingSetting.setOnClickListener(SettingClickListener)

        // One Params instance serves all four buttons, and each click overwrites its channel
        // before sharing, so the last clicked channel is the one used.
        shareChannelBinding = SelnotiaShareChannelLayoutLargeBinding.bind(binding.root.findViewById(R.id.ll_share_channel_layout))
        val shareParam = ShareManager.Params("selnotia-common")
        val listener = ShareResultListener()
        shareChannelBinding.selnotiaShareWeixin.setOnClickListener {
            shareParam.setShareChannel(ShareChannel.WEIXIN)
            ShareManager.getInstance().share(shareParam, listener)
        }
        shareChannelBinding.selnotiaShareMoment.setOnClickListener {
            shareParam.setShareChannel(ShareChannel.WEIXIN_MOMENT)
            ShareManager.getInstance().share(shareParam, listener)
        }
        shareChannelBinding.selnotiaShareQq.setOnClickListener {
            shareParam.setShareChannel(ShareChannel.QQ)
            ShareManager.getInstance().share(shareParam, listener)
        }
        shareChannelBinding.selnotiaShareQzone.setOnClickListener {
            shareParam.setShareChannel(ShareChannel.QQ_ZONE)
            ShareManager.getInstance().share(shareParam, listener)
        }
    }

    /**
     * Restores the stored label's page without animation. Any index outside 0 until count falls
     * back to page 0. This includes every index when the adapter is empty.
     */
    private fun selectCurrentTab() {
        val currentLabelId = PreferenceStore.getLong("current_label_id", -1)
        val currentTabIndex = adapter.indexOfLabel(currentLabelId)
        if (currentTabIndex in 0 until adapter.count) {
            binding.viewPager.setCurrentItem(currentTabIndex, false)
        } else {
            binding.viewPager.setCurrentItem(0, false)
        }
    }

    /**
     * Compares the lists with List equality, so a reorder also counts as a change. Example: old
     * [A, B] and new [A, B, C] store C as the current label. Old [A, B, C] and new [A, C] add
     * nothing, so the stored id is kept. An empty old list skips the search, so the first load
     * never overrides the stored choice.
     */
    private fun updateLabels(list: List<LabelItem>) {
        if (labels != list) {
            // A label that was not shown before becomes the current one
            var addedLabelItem: LabelItem? = null
            if (labels.isNotEmpty()) {
                for (labelItem in list) {
                    if (!labels.contains(labelItem)) {
                        addedLabelItem = labelItem
                        break
                    }
                }
            }
            labels.clear()
            labels.addAll(list)
            // The adapter must know the new count before selectCurrentTab below runs.
            adapter.setData(list)
            adapter.notifyDataSetChanged()

            if (addedLabelItem != null) {
                PreferenceStore.putLong("current_label_id", addedLabelItem.labelId)
            }
        }
        // Runs even when the list is unchanged, so every delivery of the labels re-selects the
        // stored page.
        selectCurrentTab()
    }

    private fun loadData(force: Boolean) {
        viewModel.loadLabels(force)
    }

    /**
     * When true, the consignee entry shows its indicator and the "待补充" description. Otherwise the
     * description is cleared.
     */
    private fun applyConsignee(consignee: Boolean) {
        hasConsignee = consignee
        binding.settingConsignee.setIndicatorVisible(consignee)
        binding.settingConsignee.setDesc(if (consignee) "待补充" else "")
    }

    /**
     * A null user means logged out. Both branches pass 8 dp, converted to pixels, as the last
     * image argument. The logged-out branch passes the default avatar resource instead of a URL.
     */
    private fun updateUserView(user: AuthUser?) {
        if (user != null) {
            binding.tvName.text = user.nickname
            binding.tvDesc.text = "勤练习、多做题，考试才能有把握"
            ImageLoader.displayImage(binding.ivAvatar,
                    user.avatar,
                    R.drawable.selnotia__ic_default_avatar_large,
                    R.drawable.selnotia__ic_default_avatar_large,
                    null,
                    DensityUtils.dip2px(8f))
        } else {
            binding.tvName.text = "立即登录"
            binding.tvDesc.text = "登录后可同步我的练习记录及错题"
            ImageLoader.displayImage(binding.ivAvatar,
                    R.drawable.selnotia__ic_default_avatar_large,
                    R.drawable.selnotia__ic_default_avatar_large,
                    R.drawable.selnotia__ic_default_avatar_large,
                    DensityUtils.dip2px(8f))
        }
    }

    /**
     * isVip is false when info is null or its status differs from VipStatus.VIP.value. The
     * selected flag is copied to every direct child of the container except Guidelines. The icon
     * at the end of the name is the VIP symbol for VIP users, the normal symbol for logged-in
     * non-VIP users, and none when logged out.
     */
    private fun updateVipView(info: VipInfo?) {
        val isVip = info?.vipStatus == VipStatus.VIP.value
        binding.clVipContainer.isSelected = isVip
        binding.clVipContainer.children
                .filter {
                    it !is Guideline
                }
                .forEach {
                    it.isSelected = isVip
                }
        val drawable: Drawable?
        if (isVip) {
            binding.tvVipStatus.text = "会员中心"
            binding.tvVipStatusTips.text = "点击查看特权"
            drawable = ContextCompat.getDrawable(binding.root.context, R.drawable.selnotia__user_vip_symbol)
        } else {
            binding.tvVipStatus.text = "开通会员"
            binding.tvVipStatusTips.text = "立享专属特权"
            if (AccountHelper.isLoggedIn()) {
                drawable = ContextCompat.getDrawable(binding.root.context, R.drawable.selnotia__user_normal_symbol)
            } else {
                drawable = null
            }
        }
        binding.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        binding.tvName.compoundDrawablePadding = DensityUtils.dip2px(4f)
    }

    /**
     * All three account events redraw the header, and logout passes null to get the logged-out
     * state.
     */
    private val accountListener: AccountListener = object : AccountListenerAdapter() {
        override fun onLoginSucceed(user: AuthUser) {
            updateUserView(user)
        }

        override fun onLogout(user: AuthUser) {
            updateUserView(null)
        }

        override fun onAccountUpdated(user: AuthUser) {
            updateUserView(user)
        }
    }

    private fun openVipEbook() {
        StatisticUtils.onStatEvent(this, "点击会员书籍")
        AdvertImageSaver.navigate("https://app.nav.example/vip/ebook")
    }

    private fun openVipPurchase() {
        StatisticUtils.onStatEvent(this, "点击开通会员")
        // When no label has been stored yet, the labelId query value falls back to 5000.
        AppUtils.openCustomH5("https://share.example/activity.example/vip-center?labelId=".plus(PreferenceStore.getLong("current_label_id", 5000)))
    }

    private fun openVipCourse() {
        StatisticUtils.onStatEvent(this, "点击会员课程")
        AdvertImageSaver.navigate("https://app.nav.example/vip/course")
    }

    /**
     * The click listeners are singleton objects that keep no reference to the fragment. They take
     * any context they need from the clicked view.
     */
    object PrepareExamClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticUtils.onEvent("我的-备考情况-点击备考信息")
            AdvertImageSaver.navigate("https://app.nav.example/prepare-exam?firstSetup=false")
        }
    }

    object CourseCenterClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticUtils.onEvent("我的-点击课程中心")
            // The course center opens only once a user is available after the login check.
            AccountHelper.requireLoginQuiet("我的", object : AccountHelper.AccountCallback() {
                override fun onUserAvailable(authUser: AuthUser) {
                    CourseCenterActivity.launcher.launch(v.context)
                }
            })
        }
    }

    object BookshelfClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticUtils.onEvent("我的-点击个人书架")
            // The bookshelf likewise opens only after the login check returns a user.
            AccountHelper.requireLoginQuiet("我的", object : AccountHelper.AccountCallback() {
                override fun onUserAvailable(authUser: AuthUser) {
                    BookshelfActivity.launcher.launch(v.context)
                }
            })
        }
    }

    object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AdvertImageSaver.navigate("https://share.example/activity.example/subjecterror/feedback.html")
        }
    }

    object CouponClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticUtils.onEvent("我的-点击优惠券")
            AdvertImageSaver.navigate("https://app.nav.example/coupon/mine")
        }
    }

    object SettingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticUtils.onEvent("我的-点击设置")
            SettingActivity.launcher.launch(v.context)
        }
    }

    /**
     * Names this page for the statistics calls made by the base fragment.
     */
    override fun getStatName(): String {
        return "我的"
    }

}
