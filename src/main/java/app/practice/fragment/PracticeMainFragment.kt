/*
 * Builds one practice tab for the single label in labelId: a tile grid that opens exercise and
 * exam screens, horizontal course and e-book rows, a news list, share buttons, member tiles, a
 * banner ad and a slide-in bar that reports question-bank update status. createContentView
 * inflates the root binding and binds the sub-layouts inside it, and onViewCreated then wires the
 * fixed views before calling bindViewModels last. requestData starts the news, course, e-book and
 * ad loads, and their results reach the views only through the LiveData observers set up in
 * bindViewModels. The items list behind toutiaoAdapter and the isAnimating flag that guards the
 * update bar's margin animation are shared across calls. practiceSubViewModel is assigned in
 * bindViewModels, so onResume relies on onViewCreated having run first.
 */
package app.practice.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import kotlin.math.roundToInt
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.common.AccountHelper
import app.common.AdListenerAdapter
import app.common.AppUtils
import app.common.MarginTopProperty
import app.common.PreferenceStore
import app.common.ShareResultListener
import app.common.StatisticUtils

import arch.BaseRefreshFragment

import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.share.refactor.ShareChannel
import cn.callalin.android.share.refactor.ShareManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.course.CourseChannelSectionActivity
import cn.selnotia.app.android.databinding.SelnotiaLayoutVipActionBinding
import cn.selnotia.app.android.databinding.SelnotiaMainFragmentShareLayoutBinding
import cn.selnotia.app.android.databinding.SelnotiaMainFragmentToutiaoLayoutBinding
import cn.selnotia.app.android.databinding.SelnotiaTikuUpdateLayoutBinding
import cn.selnotia.app.android.ebook.EBookHomeActivity
import cn.selnotia.app.android.exercise.PastQuestionActivity
import cn.selnotia.app.android.exercise.QuestionWrongAndFavoriteActivity
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.SpecialExerciseActivity
import cn.selnotia.app.android.exercise.StrengthenExerciseActivity
import cn.selnotia.app.android.gongkao.databinding.SelnotiaShenLunMainFragmentBinding
import cn.selnotia.app.android.main.viewmodel.PracticeSubViewModel
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import cn.selnotia.app.android.model.entity.study.EBook
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.QuestionWrongCountChangedEvent
import cn.selnotia.app.android.widget.MainSquareView
import cn.selnotia.app.android.widget.SectionTitleView

import app.home.items.CourseSubjectAdapter
import app.home.items.EBookItemAdapter

import prerogative.PrerogativeListener
import prerogative.PrerogativeLoader

import router.AdvertImageSaver

import feed.ShimmerHelper

import me.drakeet.multitype.Items

import advert.AdManager

import image.ImageLoader

import adconfig.AdRequestConfig

import state.LoadState

import request.ApiRequest

import util.CollectionUtils
import util.DensityUtils
import util.ToastUtils

import progress.ProgressStyle

import toutiao.ToutiaoViewModel

/**
 * Opened both by the hot-topic tile in the exam grid and by a click on the news section's title;
 * the channel id 252 in its query is the same one that requestData passes to loadToutiao.
 */
private const val HOT_ISSUE_URL = "http://news.nav.example/channel/new_list?id=252&title=时政热点"

/**
 * Extends a refresh fragment typed on String, but the String data goes unused: every visible
 * section is filled from view-model LiveData rather than from showData.
 */
class PracticeMainFragment : BaseRefreshFragment<String>() {

    /**
     * The four layout bindings are assigned in createContentView, so they are usable from
     * onViewCreated onward.
     */
    private lateinit var viewBinding: SelnotiaShenLunMainFragmentBinding
    private lateinit var tikuUpdateBinding: SelnotiaTikuUpdateLayoutBinding
    private lateinit var toutiaoBinding: SelnotiaMainFragmentToutiaoLayoutBinding
    private lateinit var shareBinding: SelnotiaMainFragmentShareLayoutBinding
    /**
     * viewModel and practiceSubViewModel are assigned in bindViewModels; tikuUpdateViewModel is
     * assigned there only when the parent fragment is a PracticeFragment, which is why
     * onDestroyView checks isInitialized.
     */
    private lateinit var viewModel: ToutiaoViewModel
    private lateinit var tikuUpdateViewModel: TikuUpdateViewModel
    private lateinit var practiceSubViewModel: PracticeSubViewModel
    private lateinit var vipLayoutBinding: SelnotiaLayoutVipActionBinding

    /**
     * True from the start of an update-bar animation until it ends or is cancelled, while any
     * further show or hide request is ignored.
     */
    private var isAnimating: Boolean = false

    /**
     * Passed to every launched screen and to PracticeSubViewModel through the factory; it is also
     * part of the red-dot preference key and filters the wrong-count events.
     */
    private val labelId = 5001L // 申论标签
    /**
     * toutiaoAdapter holds this same list, so showToutiaoList refills it in place and only needs
     * to notify the adapter.
     */
    private val items = me.drakeet.multitype.Items()
    private val toutiaoAdapter = me.drakeet.multitype.MultiTypeAdapter(items)
    /**
     * Unlike the news adapter, these two have their whole item list replaced each time new data
     * arrives.
     */
    private val courseAdapter = me.drakeet.multitype.MultiTypeAdapter()
    private val ebookAdapter = me.drakeet.multitype.MultiTypeAdapter()

    /**
     * Kept in a field so that onDestroyView can remove this exact observer instance.
     */
    private val tikuUpdateObserver = Observer<LoadState> {
        handleTikuUpdateState(it)
    }

    /**
     * Inflated without attaching to the container; the four sub-layouts are looked up by id inside
     * the root, so those ids must exist in the inflated layout.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        viewBinding = SelnotiaShenLunMainFragmentBinding.inflate(inflater, container, false)
        tikuUpdateBinding = SelnotiaTikuUpdateLayoutBinding.bind(viewBinding.root.findViewById(cn.selnotia.app.android.gongkao.R.id.tiku_update_layout))
        toutiaoBinding = SelnotiaMainFragmentToutiaoLayoutBinding.bind(viewBinding.root.findViewById(cn.selnotia.app.android.gongkao.R.id.toutiao_layout))
        shareBinding = SelnotiaMainFragmentShareLayoutBinding.bind(viewBinding.root.findViewById(cn.selnotia.app.android.gongkao.R.id.share_layout))
        vipLayoutBinding = SelnotiaLayoutVipActionBinding.bind(viewBinding.root.findViewById(cn.selnotia.app.android.gongkao.R.id.vip_action_layout))
        return viewBinding.root
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again the next time onViewCreated runs.
     */
    private fun bindViewModels() {
        viewModel = vm(this, ToutiaoViewModel::class.java)

        val loadStateData = viewModel.getLoadState()
        // Loading states are ignored; any other state ends the pull-to-refresh, reporting success
        // only for a SuccessState or an ErrorState and false for anything else.
        loadStateData.observe(viewLifecycleOwner, Observer { loadState ->
            if (loadState !is LoadState.LoadingState<*>) {
                context?.let {
                    getRefreshLayout(it).finishRefresh(loadState is LoadState.SuccessState<*> || loadState is LoadState.ErrorState<*>)
                }
            }
        })

        viewModel.getToutiaoItems().observe(viewLifecycleOwner, Observer {
            showToutiaoList(it)
        })

        practiceSubViewModel = vm(this, PracticeSubViewModel::class.java)
        practiceSubViewModel.userExerciseSummary.observe(viewLifecycleOwner, Observer { userExerciseSummary ->
            viewBinding.practiceLayout.setProgress(AppUtils.safeDivide(userExerciseSummary.finishedQuestionCount * 100, userExerciseSummary.totalQuestionCount).roundToInt())
            viewBinding.practiceLayout.setMainSubTitle("${userExerciseSummary.finishedQuestionCount}/${userExerciseSummary.totalQuestionCount}")
        })
        practiceSubViewModel.courseChannelDetail.observe(viewLifecycleOwner, Observer {
            // Keeps only subjects whose detailData is a CourseSubjectEntity; null subjects yield a
            // null list, and isNullOrEmpty hides the row for both null and empty.
            val courseList = it.subjects?.filter {
                it.detailData is CourseSubjectEntity
            }?.map { it.detailData }
            if (courseList.isNullOrEmpty()) {
                viewBinding.lectureRoomLayout.root.visibility = View.GONE
                return@Observer
            }
            courseAdapter.items = courseList
            courseAdapter.notifyDataSetChanged()
            viewBinding.lectureRoomLayout.root.visibility = View.VISIBLE
        })
        practiceSubViewModel.ebookList.observe(viewLifecycleOwner, Observer {
            // Copies the list into a new Items each time; an empty list still replaces the old
            // items but also hides the e-book row.
            val items = Items()
            items.addAll(it)
            ebookAdapter.items = items
            ebookAdapter.notifyDataSetChanged()
            viewBinding.ebookLayout.root.visibility = if (CollectionUtils.isNotEmpty(it)) View.VISIBLE else View.GONE
        })

        // Scoped to the parent fragment rather than this one, so update states posted through the
        // parent's instance reach this observer.
        parentFragment?.let {
            if (it is PracticeFragment) {
                tikuUpdateViewModel = vm(it, TikuUpdateViewModel::class.java)
                tikuUpdateViewModel.updateState.observeNotSticky(viewLifecycleOwner, tikuUpdateObserver)
            }
        }
        // Only events for this labelId are acted on, and only when the stored red-dot flag is
        // already true; this observer reads that flag but never sets it.
        LiveBus
            .getLiveData(QuestionWrongCountChangedEvent::class.java)
            .observeNotSticky(viewLifecycleOwner, Observer {
                if (it.labelId == labelId) {
                    if (PreferenceStore.getBoolean("show_main_wrong_red_dot_" + it.labelId, false)) {
                        viewBinding.examLayout.setRedDotVisible(0, true)
                    }
                }
            })
    }

    /**
     * A null or empty list changes nothing, so the previous list and visibility stay; since
     * onViewCreated hides the section, it stays hidden until the first non-empty list arrives.
     */
    private fun showToutiaoList(dataList: List<Any>?) {
        if (CollectionUtils.isNotEmpty(dataList)) {
            toutiaoBinding.root.visibility = View.VISIBLE
            items.clear()
            items.addAll(dataList!!)
            toutiaoAdapter.notifyDataSetChanged()

        }
    }

    /**
     * PracticeSubViewModel needs labelId in its constructor, so it is built here by hand; every
     * other class goes to the default AndroidViewModelFactory.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.AndroidViewModelFactory(ArchApp.getApp()) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass == PracticeSubViewModel::class.java) {
                    return PracticeSubViewModel(ArchApp.getApp(), labelId) as T
                }
                return super.create(modelClass)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Fixed views and adapters are set up before bindViewModels runs at the end, so the
        // observers never deliver into an unregistered adapter.
        super.onViewCreated(view, savedInstanceState)

        // 顺序练习
        viewBinding.practiceLayout.setProgressStyle(ProgressStyle.STYLE_DASHED_BLUE)
        // The "1/1000" subtitle is replaced with finished/total text each time the exercise
        // summary observer fires.
        viewBinding.practiceLayout.bindSquareData(
            0, "顺序练习", "1/1000",
            {
                StatisticUtils.Stats.onStatEvent(this, "点击顺序练习")
                AnswerActivity.start(it.context, labelId, 0)
            },
            listOf(
                MainSquareView.MainSquareItem(R.drawable.selnotia_ic_vip_center, "会员中心") {
                    StatisticUtils.Stats.onStatEvent(this@PracticeMainFragment, "点击会员中心")
                    AppUtils.openCustomH5("https://share.example/activity/vip-center?labelId=$labelId")
                },
                MainSquareView.MainSquareItem(R.drawable.selnotia__ic_zhuanxianglianxi, "专项练习") {
                    StatisticUtils.Stats.onStatEvent(this@PracticeMainFragment, "点击专项练习")
                    SpecialExerciseActivity.start(it.context, labelId)
                },
                MainSquareView.MainSquareItem(
                    cn.selnotia.app.android.gongkao.R.drawable.selnotia__ic_jingliantiku_shenlun,
                    "精练题库"
                ) {
                    StatisticUtils.Stats.onStatEvent(this@PracticeMainFragment, "点击精练题库")
                    // The prerogative arrives through a callback, so the answer screen opens only
                    // while the fragment is still at least RESUMED, which stops a late result from
                    // opening it after the user has left.
                    PrerogativeLoader.load(it.context, 15, labelId, object : PrerogativeListener {
                        override fun onPrerogative(info: PrerogativeEntity) {
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                AnswerActivity.start(view.context, labelId, 15, prerogative = info)
                            }
                        }
                    })
                },
                MainSquareView.MainSquareItem(R.drawable.selnotia__ic_qianghualianxi, "强化练习") {
                    StatisticUtils.Stats.onStatEvent(this@PracticeMainFragment, "点击强化练习")
                    StrengthenExerciseActivity.start(it.context, labelId)
                }
            )
        )

        // 模拟考试
        viewBinding.examLayout.setProgressStyle(ProgressStyle.STYLE_DASHED_GREEN)
        viewBinding.examLayout.bindSquareData(
            0, "模拟考试", "把握公考趋势",
            {
                StatisticUtils.Stats.onStatEvent(this, "点击模拟考试")
                SimulateExamActivity.start(it.context, labelId, -1L)
            },
            listOf(
                MainSquareView.MainSquareItem(R.drawable.selnotia__ic_xingce_cuoti_shoucang, "错题·收藏") {
                    StatisticUtils.Stats.onStatEvent(this@PracticeMainFragment, "点击错题收藏")
                    // Runs only once a user is available; it then clears the red dot both on
                    // screen and in the stored flag, so the check in onViewCreated does not show
                    // it again.
                    AccountHelper.requireLoginQuiet("申论练习页", callback = object : AccountHelper.AccountCallback() {
                        override fun onUserAvailable(authUser: AuthUser) {
                            QuestionWrongAndFavoriteActivity.start(it.context, labelId)

                            viewBinding.examLayout.setRedDotVisible(0, false)
                            PreferenceStore.putBoolean("show_main_wrong_red_dot_" + labelId, false)
                        }
                    })
                },
                MainSquareView.MainSquareItem(R.drawable.selnotia__ic_shenlun_shizhengredian, "时政热点") {
                    StatisticUtils.Stats.onStatEvent(this, "点击时政热点")
                    AdvertImageSaver.openUrl(HOT_ISSUE_URL)
                },
                MainSquareView.MainSquareItem(R.drawable.selnotia__ic_zhentiyanlian, "真题演练") {
                    StatisticUtils.Stats.onStatEvent(this, "点击真题演练")
                    // Both past-paper tiles open the same screen; the boolean argument is false
                    // here and true for the tile below.
                    PastQuestionActivity.start(it.context, labelId, false)
                },
                MainSquareView.MainSquareItem(R.drawable.selnotia__ic_zhentimokao, "真题模考") {
                    StatisticUtils.Stats.onStatEvent(this, "点击真题模考")
                    PastQuestionActivity.start(it.context, labelId, true)
                }
            )
        )

        // Restores the wrong-question red dot from the stored flag each time the view is created.
        if (PreferenceStore.getBoolean("show_main_wrong_red_dot_" + labelId, false)) {
            viewBinding.examLayout.setRedDotVisible(0, true)
        }

        ShimmerHelper.registerItems(toutiaoAdapter)
        viewBinding.lectureRoomLayout.titleView.setTitleText("公考讲堂")
        viewBinding.lectureRoomLayout.recycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        courseAdapter.register(CourseSubjectEntity::class.java, CourseSubjectAdapter(this))
        viewBinding.lectureRoomLayout.recycleView.adapter = courseAdapter
        // Uses whatever course channel detail has loaded so far; before the first result the value
        // is null and the click does nothing.
        viewBinding.lectureRoomLayout.titleView.setOnTitleClickListener {
            practiceSubViewModel.courseChannelDetail.value?.apply {
                CourseChannelSectionActivity.launch(it.context, labelId = this@PracticeMainFragment.labelId, title = this.name)
            }
        }

        viewBinding.ebookLayout.titleView.setTitleText("精选书籍")
        viewBinding.ebookLayout.recycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Only the right padding is changed, to 12dp; the other three sides keep their current
        // values.
        viewBinding.ebookLayout.recycleView.setPadding(viewBinding.ebookLayout.recycleView.paddingLeft,
            viewBinding.ebookLayout.recycleView.paddingTop, DensityUtils.dip2px(12f),
            viewBinding.ebookLayout.recycleView.paddingBottom)
        ebookAdapter.register(EBook::class.java, EBookItemAdapter(this))
        viewBinding.ebookLayout.recycleView.adapter = ebookAdapter

        viewBinding.ebookLayout.titleView.setOnTitleClickListener {
            EBookHomeActivity.start(it.context, labelId)
        }

        // Starts hidden; showToutiaoList is the only place that makes it visible.
        toutiaoBinding.root.visibility = View.GONE
        toutiaoBinding.stvToutiao.setTitleText("公考头条")
        toutiaoBinding.stvToutiao.setOnTitleClickListener(ToutiaoTitleClickListener)

        toutiaoBinding.recyclerView.layoutManager = LinearLayoutManager(toutiaoBinding.recyclerView.context)
        toutiaoBinding.recyclerView.adapter = toutiaoAdapter

        // All four share buttons go through shareToChannelInternal and differ only in the channel
        // they pass.
        shareBinding.shareChannelLayout.selnotiaShareWeixin.setOnClickListener {
            shareToChannelInternal(ShareChannel.WEIXIN)
        }
        shareBinding.shareChannelLayout.selnotiaShareMoment.setOnClickListener {
            shareToChannelInternal(ShareChannel.WEIXIN_MOMENT)
        }
        shareBinding.shareChannelLayout.selnotiaShareQq.setOnClickListener {
            shareToChannelInternal(ShareChannel.QQ)
        }
        shareBinding.shareChannelLayout.selnotiaShareQzone.setOnClickListener {
            shareToChannelInternal(ShareChannel.QQ_ZONE)
        }

        // The three member tiles share one item layout and differ only in text, icon and click
        // target; the first two open web pages and the third uses ConsultClickListener.
        vipLayoutBinding.layoutVipItem1.apply {
            tvTitle.text = "会员课程"
            tvSubTitle.text = "经典课程随心学"
            ivCover.setImageResource(R.drawable.selnotia_ic_vip_action_course)
            root.setOnClickListener {
                StatisticUtils.Stats.onStatEvent(this@PracticeMainFragment, "点击会员课程")
                AdvertImageSaver.openUrl("https://edu.nav.example/vip/course")
            }
        }
        vipLayoutBinding.layoutVipItem2.apply {
            tvTitle.text = "会员书籍"
            tvSubTitle.text = "经典书籍随意读"
            ivCover.setImageResource(R.drawable.selnotia_ic_vip_action_book)
            root.setOnClickListener {
                StatisticUtils.Stats.onStatEvent(this@PracticeMainFragment, "点击会员书籍")
                AdvertImageSaver.openUrl("https://edu.nav.example/vip/ebook")
            }
        }
        vipLayoutBinding.layoutVipItem3.apply {
            tvTitle.text = "报考咨询"
            tvSubTitle.text = "经典课程随心学"

            ivCover.setImageResource(R.drawable.selnotia_ic_vip_action_consult)
            root.setOnClickListener {
                StatisticUtils.Stats.onStatEvent(this@PracticeMainFragment, "点击报考咨询")
                ConsultClickListener.onClick(it)
            }
        }

        // getStateLayout may return null; the content is shown at once because every section is
        // built here rather than waiting for showData.
        val stateLayout = getStateLayout(view.context)
        stateLayout?.showContent()

        bindViewModels()
    }

    /**
     * tikuUpdateViewModel exists only when the parent was a PracticeFragment, so removal is
     * skipped otherwise.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::tikuUpdateViewModel.isInitialized) {
            tikuUpdateViewModel.updateState.removeObserver(tikuUpdateObserver)
        }
    }

    /**
     * Always returns the same string; showData ignores what it receives, so the refresh cycle's
     * data source puts nothing on screen.
     */
    private object ConstantRequester : ApiRequest<String> {
        override fun request(): String {
            return "123"
        }
    }

    override fun createDataSource(): ApiRequest<String> {
        return ConstantRequester
    }

    override fun showData(data: String?) {
    }

    override fun getStatName(): String {
        return "练习-申论tab"
    }

    /**
     * practiceSubViewModel is set in onViewCreated, which runs before onResume in the fragment
     * lifecycle, so the exercise summary reloads each time the tab resumes.
     */
    override fun onResume() {
        super.onResume()
        practiceSubViewModel.refresh()
    }

    /**
     * The banner is made visible only when an ad loads; nothing here hides it again, so it keeps
     * its layout visibility until then.
     */
    private fun loadBannerAd() {
        AdManager.getInstance()
            .loadAd(
                viewBinding.adBanner,
                AdOptions.Builder(407)
                    .setRequestConfig(AdRequestConfig(10))
                    .build(), object : AdListenerAdapter() {
                    override fun onAdLoaded(list: MutableList<AdItemHandler>?) {
                        viewBinding.adBanner.visibility = View.VISIBLE
                    }
                }
            )
    }

    /**
     * Starts four independent loads on every request; only viewModel's load state ends the
     * pull-to-refresh, so the course, e-book and ad loads can still be running when it finishes.
     */
    override fun requestData(isRefresh: Boolean) {
        viewModel
            .loadToutiao(252, getStatName())
        practiceSubViewModel.loadCourseChannel(labelId)
        practiceSubViewModel.loadEbooks(labelId)
        loadBannerAd()
    }

    /**
     * Holds no state, so a single shared object can serve as the listener.
     */
    private object ToutiaoTitleClickListener : SectionTitleView.OnTitleClickListener {
        override fun onTitleClick(titleView: View?) {
            AdvertImageSaver.openUrl(HOT_ISSUE_URL)
        }
    }

    private object ConsultClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppUtils.openCustomH5("https://share.example/activity/choiceness-exam-detail/consult.html")
        }
    }

    /**
     * Each share builds fresh params and a fresh result listener; apart from the chosen channel,
     * the params always use the same fixed key.
     */
    private fun shareToChannelInternal(shareChannel: ShareChannel) {
        StatisticUtils.Stats.onEvent("练习-点击分享给好友")
        val params = ShareManager.Params("selnotia-common")
        params.setShareChannel(shareChannel)

        val listener = ShareResultListener()

        ShareManager.getInstance().share(params, listener)
    }

    /**
     * Each call shows the bar and reloads its image before choosing the text. A state that matches
     * none of the branches leaves the bar visible with no animation scheduled. Network and server
     * errors are tested before the general ErrorState, so if they are subtypes of it they still
     * get their own text.
     */
    private fun handleTikuUpdateState(loadState: LoadState) {
        tikuUpdateBinding.root.visibility = View.VISIBLE
        ImageLoader.displayImage(tikuUpdateBinding.ivGif, R.drawable.selnotia__tiku_update, R.drawable.selnotia__tiku_update)
        if (loadState is LoadState.LoadingState<*>) {
            tikuUpdateBinding.tvTikuUpdateNotice.text = "正在为您检查最新题库"
            // A check in progress slides the bar in after 500ms. Every other handled state keeps the
            // notice up for 1500ms and then slides it out.
            ToastUtils.postDelayed(Runnable { animateTikuUpdateBar(true) }, 500)
        } else if (loadState is LoadState.SuccessState<*>) {
            tikuUpdateBinding.tvTikuUpdateNotice.text = "已为您更新至最新题库"
            ToastUtils.postDelayed(Runnable { animateTikuUpdateBar(false) }, 1500)
        } else if (loadState is LoadState.NetworkErrorState) {
            tikuUpdateBinding.tvTikuUpdateNotice.text = "网络异常，请稍后重试"
            ToastUtils.postDelayed(Runnable { animateTikuUpdateBar(false) }, 1500)
        } else if (loadState is LoadState.ServerErrorState) {
            tikuUpdateBinding.tvTikuUpdateNotice.text = "题库更新错误"
            ToastUtils.postDelayed(Runnable { animateTikuUpdateBar(false) }, 1500)
        } else if (loadState is LoadState.ErrorState<*>) {
            tikuUpdateBinding.tvTikuUpdateNotice.text = "已为您更新至最新题库"
            ToastUtils.postDelayed(Runnable { animateTikuUpdateBar(false) }, 1500)
        }
    }

    /**
     * Slides the page content down by 70dp to reveal the bar, or back to 0 to cover it, by
     * animating llMainContent's top margin over 500ms with a strongly decelerating curve.
     */
    private fun animateTikuUpdateBar(show: Boolean) {
        // A bar animation requested while another is still running is dropped, not queued. A
        // check in progress followed quickly by another state can therefore lose its hide, leaving the
        // bar shown.
        if (isAnimating) {
            return
        }
        isAnimating = true

        val animatorSet = AnimatorSet()
        // Given a single target value, ObjectAnimator reads the starting margin from
        // MarginTopProperty, so each animation starts from wherever the margin currently is.
        val animator = if (show) ObjectAnimator.ofInt(viewBinding.llMainContent, MarginTopProperty(), DensityUtils.dip2px(70f))
        else ObjectAnimator.ofInt(viewBinding.llMainContent, MarginTopProperty(), 0)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                isAnimating = false
                // The bar is set to GONE only after a hide animation finishes, so it stays in
                // place while the content slides back over it.
                if (!show) {
                    tikuUpdateBinding.root.visibility = View.GONE
                }
            }

            // Passing cancel through to onAnimationEnd resets isAnimating; otherwise a cancelled
            // animation would block every later show or hide.
            override fun onAnimationCancel(animation: Animator?) {
                onAnimationEnd(animation)
            }
        })

        animatorSet.play(animator)
        animatorSet.setInterpolator(DecelerateInterpolator(4f))
        animatorSet.duration = 500
        animatorSet.start()
    }
}
