/*
 * Drives a practice tab for one label: a grid of tiles that open exercise, exam and membership
 * screens, plus a course row, a book row, a news list, a banner ad, share buttons and a
 * question-bank update notice. createContentView inflates the main binding and binds four included
 * layouts by id. onViewCreated sets up their views and adapters, then calls bindViewModels, whose
 * LiveData observers fill them in. requestData starts the news, course, book and ad loads, and
 * onResume refreshes the exercise summary. Update-notice states from a parent-scoped view model
 * slide the main content down or back through a margin animation that the animating flag keeps to
 * one at a time.
 */
package app.practice.fragment

import advert.AdManager
import adconfig.AdRequestConfig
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import request.ApiRequest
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
import cn.selnotia.app.android.exercise.ExamReportAndRankActivity
import cn.selnotia.app.android.exercise.PastQuestionActivity
import cn.selnotia.app.android.exercise.QuestionWrongAndFavoriteActivity
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.SpecialExerciseActivity
import cn.selnotia.app.android.exercise.StrengthenExerciseActivity
import cn.selnotia.app.android.gongkao.databinding.SelnotiaXingCeMainFragmentBinding
import cn.selnotia.app.android.main.viewmodel.PracticeSubViewModel
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import cn.selnotia.app.android.model.entity.study.EBook
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.QuestionWrongCountChangedEvent
import cn.selnotia.app.android.widget.MainSquareView
import cn.selnotia.app.android.widget.SectionTitleView
import app.common.AccountHelper
import app.common.AdListenerAdapter
import app.common.AppUtils
import app.common.MarginTopProperty
import app.common.PreferenceStore
import app.common.ShareResultListener
import app.common.StatisticUtils
import feed.ShimmerHelper
import image.ImageLoader
import app.home.items.CourseSubjectAdapter
import app.home.items.EBookItemAdapter
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.math.roundToInt
import me.drakeet.multitype.Items
import prerogative.PrerogativeListener
import prerogative.PrerogativeLoader
import progress.ProgressStyle
import router.AdvertImageSaver
import state.LoadState
import toutiao.ToutiaoViewModel
import util.CollectionUtils
import util.DensityUtils
import util.ToastUtils

/**
 * 行测刷题
 */
class PracticeTabFragment : BaseRefreshFragment<String>() {

    /**
     * The one label id used by every screen launch, by the preference key of the red dot, by the
     * event filter and by the factory that builds PracticeSubViewModel.
     */
    private val labelId = 5000L
    /**
     * Backing list of the news adapter. showToutiaoList clears and refills this same instance, so
     * the adapter never needs a new list.
     */
    private val items = Items()
    private val toutiaoAdapter = MultiTypeAdapter(items)
    /**
     * Starts with no items. The course observer assigns a filtered list on each emission.
     */
    private val subjectAdapter = MultiTypeAdapter()
    /**
     * Starts with no items. The book observer gives it a fresh Items copy on each emission.
     */
    private val ebookAdapter = MultiTypeAdapter()

    /**
     * Assigned in createContentView together with the four bindings below it. onViewCreated and
     * every observer read them afterwards.
     */
    lateinit var viewBinding: SelnotiaXingCeMainFragmentBinding
    lateinit var tikuUpdateBinding: SelnotiaTikuUpdateLayoutBinding
    lateinit var toutiaoBinding: SelnotiaMainFragmentToutiaoLayoutBinding
    lateinit var shareBinding: SelnotiaMainFragmentShareLayoutBinding
    lateinit var vipLayoutBinding: SelnotiaLayoutVipActionBinding

    /**
     * These three are assigned only inside bindViewModels. requestData and onResume read the first
     * two, so those calls must come after onViewCreated has finished, or the lateinit access
     * throws.
     */
    lateinit var practiceSubViewModel: PracticeSubViewModel
    lateinit var viewModel: ToutiaoViewModel
    /**
     * Assigned only when the parent fragment is a PracticeFragment. That is why onDestroyView
     * checks isInitialized before using it.
     */
    lateinit var tikuUpdateViewModel: TikuUpdateViewModel

    /**
     * Registers every observer against viewLifecycleOwner, so each subscription ends when the view
     * is destroyed and a new view subscribes again.
     */
    private fun bindViewModels() {
        viewModel = vm(this, ToutiaoViewModel::class.java)
        viewModel.loadState().observe(viewLifecycleOwner) {
            // A load in progress leaves the refresh layout untouched. Success or a failure passes true,
            // and the server's and network errors pass false.
            if (it !is LoadState.LoadingState<*>) {
                context?.let { ctx ->
                    getRefreshLayout(ctx).finishRefresh(
                        it is LoadState.SuccessState<*> || it is LoadState.ErrorState<*>
                    )
                }
            }
        }
        viewModel.toutiaoList().observe(viewLifecycleOwner) {
            showToutiaoList(it)
        }
        practiceSubViewModel = vm(this, PracticeSubViewModel::class.java)
        // Progress is the quotient of finished*100 over total, rounded. For example, 4828 of 9656
        // questions gives 50.
        practiceSubViewModel.userExerciseSummary().observe(viewLifecycleOwner) {
            viewBinding.practiceLayout.setProgress(
                AppUtils.safeDivide(it.finishedQuestionCount * 100, it.totalQuestionCount).roundToInt())
            viewBinding.practiceLayout.setMainSubTitle("${it.finishedQuestionCount}/${it.totalQuestionCount}")
            // 7*24*60*60*1000 = 604,800,000 ms. An exam counts as recent only if it finished
            // within the last week.
            val weekMilli = 7L * 24L * 60L * 60L * 1000L
            val nearWeekTime = System.currentTimeMillis() - weekMilli
            if (it.latestExamFinishTime > nearWeekTime) {
                viewBinding.examLayout.setMainSubTitle("最新成绩:" + AppUtils.formatFloat(it.latestExamScore))
                // Negative scores clamp to 0 before rounding. A score of 72.6 shows progress 73.
                viewBinding.examLayout.setProgress(
                    AppUtils.safeDivide(it.latestExamScore.coerceAtLeast(0f), 1).roundToInt())
            } else {
                // Older or missing exams reset both the subtitle and the progress, so a stale
                // score from an earlier emission does not stay on screen.
                viewBinding.examLayout.setMainSubTitle("最新成绩:--")
                viewBinding.examLayout.setProgress(0)
            }
        }
        practiceSubViewModel.courseChannelDetail().observe(viewLifecycleOwner, Observer {
            // Keeps only the subjects whose detailData is a CourseSubjectEntity, the one type
            // registered on subjectAdapter. A null subjects list yields null and hides the section
            // like an empty one.
            val subjects = it.subjects?.filter { subject -> subject.detailData is CourseSubjectEntity }
                ?.map { subject -> subject.detailData }
            if (subjects.isNullOrEmpty()) {
                viewBinding.lectureRoomLayout.root.visibility = View.GONE
            } else {
                subjectAdapter.items = subjects
                subjectAdapter.notifyDataSetChanged()
                viewBinding.lectureRoomLayout.root.visibility = View.VISIBLE
            }
        })
        practiceSubViewModel.ebookList().observe(viewLifecycleOwner) {
            // A new Items per emission keeps ebookAdapter from sharing the observed list. The
            // adapter is updated even when the list is empty, and the section is then hidden.
            val items = Items()
            items.addAll(it)
            ebookAdapter.items = items
            ebookAdapter.notifyDataSetChanged()
            viewBinding.ebookLayout.root.visibility = if (CollectionUtils.isNotEmpty(it)) View.VISIBLE else View.GONE
        }
        if (parentFragment is PracticeFragment) {
            // Scoped to the parent fragment, so this tab reads the update state that the parent's
            // view model holds.
            tikuUpdateViewModel = vm(
                parentFragment!!,
                TikuUpdateViewModel::class.java
            )
            // Uses the tikuUpdateObserver field instead of a lambda, so onDestroyView can remove
            // this exact instance.
            tikuUpdateViewModel.updateState().observeNotSticky(viewLifecycleOwner, tikuUpdateObserver)
        }
        LiveBus.getLiveData(QuestionWrongCountChangedEvent::class.java)
            .observeNotSticky(viewLifecycleOwner) {
                // Only events for this tab's label matter. The dot is shown only when the stored
                // flag is set, and the wrong-and-favorite click clears that flag.
                if (it.labelId == labelId) {
                    val key = "show_main_wrong_red_dot_" + it.labelId
                    val result = PreferenceStore.getBoolean(key, false)
                    if (result) {
                        viewBinding.examLayout.setRedDotVisible(0, true)
                    }
                }
            }
    }

    /**
     * When this factory is used, PracticeSubViewModel is built with labelId. Any other class goes
     * to AndroidViewModelFactory, which needs an Application or no-argument constructor.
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

    /**
     * The base data source only returns a fixed string, so there is nothing to show. Real content
     * arrives through the view model observers.
     */
    override fun showData(result: String?) {
    }

    override fun requestData(refresh: Boolean) {
        // The base's constant source loads too, and its success replaces the loading state shown
        // in onViewCreated.
        super.requestData(refresh)
        // Results come back through the toutiaoList and loadState observers, not as a return
        // value.
        viewModel.fetch(248, getStatName())
        practiceSubViewModel.loadCourseChannel(labelId)
        practiceSubViewModel.loadEBooks(labelId)
        // Runs on every refresh, so each pull requests a new banner.
        loadBannerAd()
    }

    /**
     * The banner view becomes visible only when an ad loads. Any other outcome leaves its
     * visibility as the layout set it.
     */
    private fun loadBannerAd() {
        val options = AdOptions.Builder(406).setRequestConfig(AdRequestConfig(10)).build()
        AdManager.getInstance().loadAd(viewBinding.adBanner, options, object : AdListenerAdapter() {
            override fun onAdLoaded(list: List<AdItemHandler>?) {
                viewBinding.adBanner.visibility = View.VISIBLE
            }
        })
    }

    override fun getStatName(): String {
        return "练习-行测tab"
    }

    /**
     * An empty or null-free empty list leaves the old items and the current visibility alone. The
     * section therefore stays hidden until the first non-empty list arrives.
     */
    private fun showToutiaoList(toutiaoList: List<Any>) {
        if (CollectionUtils.isNotEmpty(toutiaoList)) {
            toutiaoBinding.root.visibility = View.VISIBLE
            items.clear()
            items.addAll(toutiaoList)
            toutiaoAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns a fixed value, so the base class's load always has something to complete with and
     * clear the loading state.
     */
    override fun createDataSource(): ApiRequest<String> {
        return ConstantRequestSupplier
    }

    /**
     * The view-lifecycle owner already ends this subscription. Removing it explicitly is guarded
     * because the view model exists only under a PracticeFragment parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::tikuUpdateViewModel.isInitialized) {
            tikuUpdateViewModel.updateState().removeObserver(tikuUpdateObserver)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the practice summary on every return to this tab, so progress and exam score
        // reflect work done in other screens.
        practiceSubViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the practice square: the main action, then four side tiles. The subtitle is a
        // placeholder until the summary observer replaces it with real counts.
        viewBinding.practiceLayout.apply {
            setProgressStyle(ProgressStyle.STYLE_DASHED_BLUE)
            bindSquareData(
                0,
                "顺序练习",
                "0/9656",
                View.OnClickListener {
                    StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击顺序练习")
                    AnswerActivity.start(view.context, labelId, 0)
                },
                listOf(
                    MainSquareView.MainSquareItem(
                        iconRes = R.drawable.selnotia_ic_vip_center,
                        title = "会员中心",
                        clickListener = View.OnClickListener {
                            StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击会员中心")
                            AppUtils.openCustomH5("https://share.example/activity/edu-vip-center?labelId=$labelId")
                        }
                    ),
                    MainSquareView.MainSquareItem(
                        R.drawable.selnotia__ic_zhuanxianglianxi,
                        "专项练习", View.OnClickListener {
                            StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击专项练习")
                            SpecialExerciseActivity.start(it.context, labelId)
                        }
                    ),
                    MainSquareView.MainSquareItem(
                        cn.selnotia.app.android.gongkao.R.drawable.selnotia__ic_jingliantiku_xingce,
                        "精练题库", View.OnClickListener {
                            StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击精练题库")
                            // Checks access for id 15 before opening the answer screen.
                            PrerogativeLoader.load(
                                it.context,
                                15,
                                labelId,
                                object : PrerogativeListener {
                                    override fun onPrerogative(info: PrerogativeEntity) {
                                        // The callback may arrive after the user has left. The
                                        // screen opens only while this fragment is still resumed.
                                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                            AnswerActivity.start(
                                                view.context,
                                                labelId,
                                                15,
                                                prerogative = info
                                            )
                                        }
                                    }
                                }
                            )
                        }
                    ),
                    MainSquareView.MainSquareItem(
                        R.drawable.selnotia__ic_qianghualianxi,
                        "强化练习", View.OnClickListener {
                            StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击强化练习")
                            StrengthenExerciseActivity.start(it.context, labelId)
                        }
                    )
                )
            )
        }


        // Sets up the exam square the same way. Its red dot at index 0 marks the
        // wrong-and-favorite tile.
        viewBinding.examLayout.apply {
            setProgressStyle(ProgressStyle.STYLE_DASHED_GREEN)
            bindSquareData(
                0,
                "模拟考试",
                "最新成绩:--",
                View.OnClickListener {
                    StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击模拟考试")
                    SimulateExamActivity.start(it.context, labelId, -1)
                },
                listOf(
                    MainSquareView.MainSquareItem(
                        R.drawable.selnotia__ic_xingce_cuoti_shoucang,
                        "错题·收藏",
                        View.OnClickListener {
                            StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击错题收藏")
                            // The screen needs a logged-in user. Opening it hides the dot and
                            // clears the stored flag together, so the dot does not come back on
                            // the next view creation.
                            AccountHelper.requireLoginQuiet(
                                "行测练习页",
                                object : AccountHelper.AccountCallback() {
                                    override fun onUserAvailable(authUser: AuthUser) {
                                        QuestionWrongAndFavoriteActivity.start(it.context, labelId)
                                        setRedDotVisible(0, false)
                                        PreferenceStore.putBoolean(
                                            "show_main_wrong_red_dot_${labelId}",
                                            false
                                        )
                                    }
                                }
                            )
                        }
                    ),
                    MainSquareView.MainSquareItem(
                        R.drawable.selnotia__ic_xingce_chengji_paihang,
                        "成绩·排行",
                        View.OnClickListener {
                            StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击成绩排行")
                            ExamReportAndRankActivity.start(it.context, labelId)
                        }
                    ),
                    MainSquareView.MainSquareItem(
                        R.drawable.selnotia__ic_zhentiyanlian,
                        "真题演练",
                        View.OnClickListener {
                            StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击真题演练")
                            PastQuestionActivity.start(it.context, labelId, false)
                        }
                    ),
                    MainSquareView.MainSquareItem(
                        R.drawable.selnotia__ic_zhentimokao,
                        "真题模考",
                        View.OnClickListener {
                            StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击真题模考")
                            PastQuestionActivity.start(it.context, labelId, true)
                        }
                    )
                )
            )
            // Restores the red dot from the stored flag, because the bus event may have fired
            // while no view existed.
            if (PreferenceStore.getBoolean("show_main_wrong_red_dot_${labelId}", false)) {
                setRedDotVisible(0, true)
            }
        }

        ShimmerHelper.registerItems(toutiaoAdapter)

        // Course row scrolls horizontally. The binder is registered before the adapter is
        // attached.
        viewBinding.lectureRoomLayout.apply {
            titleView.setTitleText("公考讲堂")
            recycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            subjectAdapter.register(CourseSubjectEntity::class.java, CourseSubjectAdapter(this@PracticeTabFragment))
            recycleView.adapter = subjectAdapter
            titleView.setOnTitleClickListener {
                // Uses the last loaded channel. Before the first load the value is null, and the
                // click does nothing.
                val channelDetail = practiceSubViewModel.courseChannelDetail().value
                if (channelDetail != null) {
                    CourseChannelSectionActivity.launch(it.context, labelId = labelId, title = channelDetail.name)
                }
            }
        }

        viewBinding.ebookLayout.apply {
            titleView.setTitleText("精选书籍")
            recycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Only the right padding changes, set to 12 dp. The other three sides keep their
            // layout values.
            recycleView.setPadding(
                recycleView.paddingLeft,
                recycleView.paddingTop,
                DensityUtils.dip2px(12f),
                recycleView.paddingBottom
            )
            ebookAdapter.register(EBook::class.java, EBookItemAdapter(this@PracticeTabFragment))
            recycleView.adapter = ebookAdapter
            titleView.setOnTitleClickListener {
                EBookHomeActivity.start(it.context, labelId)
            }
        }

        // Hidden until showToutiaoList receives a non-empty list.
        toutiaoBinding.apply {
            root.visibility = View.GONE
            stvToutiao.setTitleText("公考头条")
            stvToutiao.setOnTitleClickListener(ToutiaoTitleClickListener)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = toutiaoAdapter
        }

        shareBinding.shareChannelLayout.apply {
            // Each button shares the same content and differs only in the channel passed to
            // shareTo.
            selnotiaShareWeixin.setOnClickListener { shareTo(ShareChannel.WEIXIN) }
            selnotiaShareMoment.setOnClickListener { shareTo(ShareChannel.WEIXIN_MOMENT) }
            selnotiaShareQq.setOnClickListener { shareTo(ShareChannel.QQ) }
            selnotiaShareQzone.setOnClickListener { shareTo(ShareChannel.QQ_ZONE) }
        }

        vipLayoutBinding.apply {
            layoutVipItem1.apply {
                tvTitle.text = "会员课程"
                tvSubTitle.text = "经典课程随心学"
                ivCover.setImageResource(R.drawable.selnotia_ic_vip_action_course)
                root.setOnClickListener {
                    StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击会员课程")
                    AdvertImageSaver.openUrl("https://edu.nav.example/vip/course")
                }
            }

            layoutVipItem2.apply {
                tvTitle.text = "会员书籍"
                tvSubTitle.text = "经典书籍随意读"
                ivCover.setImageResource(R.drawable.selnotia_ic_vip_action_book)
                root.setOnClickListener {
                    StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击会员书籍")
                    AdvertImageSaver.openUrl("https://edu.nav.example/vip/ebook")
                }
            }

            layoutVipItem3.apply {
                tvTitle.text = "报考咨询"
                tvSubTitle.text = "经典课程随心学"
                ivCover.setImageResource(R.drawable.selnotia_ic_vip_action_consult)
                root.setOnClickListener {
                    StatisticUtils.onStatEvent(this@PracticeTabFragment, "点击报考咨询")
                    AppUtils.openCustomH5("https://share.example/activity/edu-choiceness-exam-detail/consult.html")
                }
            }
        }

        // Shows the loading state until the base request's success replaces it.
        getStateLayout(view.context)?.showLoading()

        // Comes last because its observers write into the views and adapters configured above.
        bindViewModels()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching. Each include is then found by id in the inflated root and
        // bound to its own binding class.
        viewBinding = SelnotiaXingCeMainFragmentBinding.inflate(inflater, container, false)
        tikuUpdateBinding = SelnotiaTikuUpdateLayoutBinding.bind(
            viewBinding.root.findViewById(cn.selnotia.app.android.gongkao.R.id.tiku_update_layout)
        )
        toutiaoBinding = SelnotiaMainFragmentToutiaoLayoutBinding.bind(
            viewBinding.root.findViewById(cn.selnotia.app.android.gongkao.R.id.toutiao_layout)
        )
        shareBinding = SelnotiaMainFragmentShareLayoutBinding.bind(
            viewBinding.root.findViewById(cn.selnotia.app.android.gongkao.R.id.share_layout)
        )
        vipLayoutBinding = SelnotiaLayoutVipActionBinding.bind(
            viewBinding.root.findViewById(cn.selnotia.app.android.gongkao.R.id.vip_action_layout)
        )
        return viewBinding.root
    }

    /**
     * Initialized at construction, before bindViewModels can run, so the reference passed to
     * observe is the same one removed later.
     */
    private val tikuUpdateObserver = Observer<LoadState> {
        updateTikuUpdateView(it)
    }

    /**
     * Logs the click, then shares with a fixed parameter key on the chosen channel. The result
     * goes to a new ShareResultListener.
     */
    private fun shareTo(shareChannel: ShareChannel) {
        StatisticUtils.onEvent("练习-点击分享给好友")
        val params = ShareManager.Params("selnotia-common")
        params.setShareChannel(shareChannel)
        ShareManager.getInstance().share(params, ShareResultListener())
    }

    /**
     * Every state, including the empty else branch, makes the notice visible and reloads its
     * image. Only the listed states set text or schedule an animation.
     */
    private fun updateTikuUpdateView(loadState: LoadState) {
        tikuUpdateBinding.root.visibility = View.VISIBLE
        ImageLoader.loadImage(tikuUpdateBinding.ivGif, R.drawable.selnotia__tiku_update, R.drawable.selnotia__tiku_update)
        when (loadState) {
            is LoadState.LoadingState<*> -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "正在为您检查最新题库"
                // The check in progress slides the content down to reveal the notice after 500 ms. The
                // other states slide it back after 1500 ms, leaving the text readable first.
                ToastUtils.postDelayed({ startMainContentAnimation(true) }, 500)
            }
            is LoadState.SuccessState<*> -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "已为您更新至最新题库"
                ToastUtils.postDelayed({ startMainContentAnimation(false) }, 1500)
            }
            is LoadState.NetworkErrorState -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "网络异常，请稍后重试"
                ToastUtils.postDelayed({ startMainContentAnimation(false) }, 1500)
            }
            is LoadState.ServerErrorState -> {
                tikuUpdateBinding.tvTikuUpdateNotice.text = "题库更新错误"
                ToastUtils.postDelayed({ startMainContentAnimation(false) }, 1500)
            }
            is LoadState.ErrorState<*> -> {
                // A general error shows the same text as success and hides the notice the same
                // way.
                tikuUpdateBinding.tvTikuUpdateNotice.text = "已为您更新至最新题库"
                ToastUtils.postDelayed({ startMainContentAnimation(false) }, 1500)
            }
            else -> {
            }
        }
    }

    /**
     * True while a slide runs. Main-thread callers read and write it.
     */
    private var animating = false

    /**
     * A call made while a slide is running is dropped, not queued. The flag clears only in
     * onAnimationEnd.
     */
    private fun startMainContentAnimation(show: Boolean) {
        if (animating) return
        animating = true
        val animatorSet = AnimatorSet()
        // Animates the top margin of the main content: to 70 dp to reveal the notice above it, or
        // back to 0 to cover it.
        val animator: ObjectAnimator = if (show) ObjectAnimator.ofInt(viewBinding.llMainContent, MarginTopProperty(), DensityUtils.dip2px(70f))
        else ObjectAnimator.ofInt(viewBinding.llMainContent, MarginTopProperty(), 0)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // A cancelled slide runs the end logic too, so the flag is reset and a hide still
            // removes the notice.
            override fun onAnimationCancel(animation: Animator?) {
                onAnimationEnd(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                animating = false
                // The notice is removed only after a hide finishes, so the content covers it
                // before it disappears.
                if (!show) {
                    tikuUpdateBinding.root.visibility = View.GONE
                }
            }
        })
        animatorSet.play(animator)
        // Runs for 500 ms with a strong deceleration (factor 4), so most of the movement happens
        // early.
        animatorSet.interpolator = DecelerateInterpolator(4f)
        animatorSet.setDuration(500)
        animatorSet.start()
    }

    /**
     * Holds no state, so one shared instance serves every view. It opens a fixed news-list
     * address.
     */
    object ToutiaoTitleClickListener : SectionTitleView.OnTitleClickListener {
        override fun onTitleClick(view: View) {
            AdvertImageSaver.openUrl("http://news.nav.example/channel/new_list?id=248&title=精选")
        }
    }

    /**
     * Holds no state and returns the same constant on every call. showData ignores that value.
     */
    object ConstantRequestSupplier : ApiRequest<String> {
        override fun request(): String {
            return "123"
        }
    }
}
