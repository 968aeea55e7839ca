/*
 * Shows the result of one finished exam: it loads the result through ExamResultViewModel, either
 * by a server uuid or by a local sync id taken from the launch intent, and renders it as a
 * RecyclerView with one header item followed by per-category items. The view model's resultData
 * observer rebuilds that list and decides whether the bottom "submit for whole-paper correction"
 * bar is shown. The bar's click path goes login check, then correction-entitlement lookup, then
 * confirm dialog, then a view model refresh. The title-bar share button builds an off-screen card
 * from the same result, waiting for the user's avatar when logged in, and hands a bitmap of it to
 * a share preview dialog. The title bar switches between a transparent and a white style as the
 * header scrolls under it.
 */
package cn.selnotia.app.android.answerresult

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.answer.ui.CorrectionCallback
import app.answer.ui.CorrectionDialogs
import app.answer.ui.PageCancelListener
import app.answer.ui.formatDuration

import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.answerresult.viewmodel.ExamResultViewModel
import cn.selnotia.app.android.databinding.SelnotiaExamResultActivityBinding
import cn.selnotia.app.android.databinding.SelnotiaShareExamResultBinding
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.model.entity.answer.CategoryData
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.sync.ExamResultResponse
import cn.selnotia.app.android.utils.eventbus.LiveBus

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import app.common.AccountHelper
import app.common.AppUtils
import app.common.SharePreviewDialog
import app.common.StatisticUtils
import app.common.StyledTextBuilder
import app.common.toBitmap

import exam.result.ExamResultHeaderDelegate
import exam.result.ExamResultItem
import exam.result.ResultCategoryItem

import image.ImageLoader

import locator.ServiceLocator

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import question.QuestionStatusList

import state.StateBinder

import util.DensityUtils
import util.PackageUtils
import util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Random

import kotlin.math.abs
import kotlin.math.roundToInt

class ExamResultActivity : BaseAnswerResultActivity() {

    /**
     * Read from the "label_id" extra in parseIntent, defaulting to 0; it selects the per-label
     * config checks used for the layout, the share card and the category descriptions.
     */
    private var labelId: Long = 0
    /**
     * Only gates the correction flow: when false, a logged-in tap on the submit bar just shows a
     * "coming soon" toast instead of requesting correction.
     */
    private var supportCorrect = false
    /**
     * Backing list shared with the adapter below; the resultData observer clears and refills it,
     * so it must only be changed on the main thread and followed by a notify call.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)

    private lateinit var viewBinding: SelnotiaExamResultActivityBinding
    private lateinit var examVm: ExamResultViewModel

    override fun getStatName() = AppUtils.getLabelName(labelId) + "-考试结果"

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", 0)
        supportCorrect = intent.getBooleanExtra(EXTRA_SUPPORT_CORRECT, false)
    }

    /**
     * examVm is lateinit, so initViewModel must run before loadExamResult and before the LiveBus
     * observer, and every click listener here reads examVm only after that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaExamResultActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)

        // Starts in the light style because the header sits at the top on first display; this
        // needs viewBinding, so it comes after the inflate above.
        updateTitleBarStyle(true)

        // Lays content out behind the status bar so the header can show through the transparent
        // title bar and status bar.
        window.decorView.apply {
            systemUiVisibility =
                systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        setStatusBarColor(Color.TRANSPARENT)
        setStatusBarMode(0)

        // 配置TitleBar
        viewBinding.titleBar.apply {
            setBackgroundColor(Color.TRANSPARENT)
            leftIcon.setImageResource(R.drawable.selnotia__ic_back)
            leftIcon.setOnClickListener { onBackPressed() }
            title.text = "考试结果"
            rightIcon.setImageResource(R.drawable.selnotia__ic_share)
            rightIcon.setOnClickListener {
                shareResult()
            }
        }

        // 整卷批改
        viewBinding.tvSubmitCorrection.setOnClickListener {
            StatisticUtils.onStatEvent(this, "点击提交批改")
            // The callback runs only once a user is available, so the correction request is never
            // made for a logged-out user.
            AccountHelper.requireLoginQuiet("考试结果页", object : AccountHelper.AccountCallback() {

                override fun onUserAvailable(authUser: AuthUser) {
                    if (!supportCorrect) {
                        ToastUtils.showToast("本试卷即将支持整卷批改，敬请关注")
                        return
                    } else {
                        CorrectionDialogs.requestCorrectionPrerogative(isExam = true, callback = object : CorrectionCallback {
                            // A null count means the entitlement lookup gave no usable number, and
                            // then no confirm dialog is shown.
                            override fun onTimesLoaded(times: Int?) {
                                times?.let {
                                    CorrectionDialogs.showSubmitConfirm(
                                        this@ExamResultActivity,
                                        it,
                                        isExam = true,
                                        submitListener = object : PageCancelListener {
                                            override fun onPageChanged(pageIndex: Int) {
                                                // Page 0 of the confirm dialog is treated as the
                                                // no-times-left outcome; any other page means the
                                                // submission went ahead, so the result is reloaded
                                                // to pick up the new correction state.
                                                if (pageIndex == 0) {
                                                    ToastUtils.showToast("您目前剩余的整卷批改次数为0")
                                                    return
                                                }
                                                examVm.refresh()
                                            }

                                            override fun cancel() {}
                                        }
                                    )
                                }
                            }

                            override fun onPrerogativeGranted(info: PrerogativeEntity) {
                                examVm.refresh()
                            }
                        })
                    }
                }

                // Recomputes the bottom bar from the current result's isCorrected alone; with no
                // result loaded yet, isCorrected counts as false and the bar is shown.
                override fun onUserChanged(authUser: AuthUser) {
                    val isCorrected = examVm.resultData.value?.response?.isCorrected ?: false
                    viewBinding.flBottom.visibility = if (isCorrected) View.GONE else View.VISIBLE
                }
            }
            )
        }

        adapter.register(
            ExamResultItem::class.java,
            ExamResultHeaderDelegate(this, object : ExamResultHeaderDelegate.ReviewErrorListener {
                override fun onReviewErrorClick(item: ExamResultItem) {
                    // Two paths for reviewing mistakes: for ordinary exams the answer page fetches
                    // wrong questions by the result uuid, while for the essay-style (ShenLun-like)
                    // labels the view model's own wrongQuestions list is passed in.
                    val isShenLun =
                        ServiceLocator.get(ConfigProvider::class.java).isShenLunLikeExam(item.labelId)
                    val response = item.response
                    if(!isShenLun){
                        // Equal counts mean every answered question was right, e.g. 20 correct of
                        // 20 answered, so there is nothing to review and a toast is shown instead.
                        if(response.correctCount == response.answeredCount){
                            ToastUtils.showToast("本次练习暂无错题")
                            return
                        }
                        AnswerActivity.startWrongQuestions(this@ExamResultActivity, response.uuid, item.labelId)
                    }else{
                        if(examVm.wrongQuestions.isEmpty()){
                            ToastUtils.showToast("本次练习暂无错题")
                            return
                        }
                        val wrongQuestions = examVm.wrongQuestions
                        AnswerActivity.startWithQuestions(this@ExamResultActivity, wrongQuestions, labelId)
                    }
                }
            })
        )
        adapter.register(
            CategoryData::class.java,
            ResultCategoryItem(object : ResultCategoryItem.ClickListener {
                override fun onCategoryClick(view: View, item: CategoryData) {
                    StatisticUtils.onStatEvent(this@ExamResultActivity, "点击回顾专项")
                    // Category review needs the result uuid; before a result arrives, or when it
                    // has none, the tap does nothing.
                    val uuid = examVm.resultData.value?.response?.uuid
                    if (uuid != null) {
                        AnswerActivity.startCategoryReview(this@ExamResultActivity, uuid, labelId, item.tagId)
                    }
                }

                override fun onToggleClick(view: View, item: CategoryData) {
                    examVm.toggleCategory(item)
                }
            }, createItemTextProvider())
        )

        val layoutManager = LinearLayoutManager(this)
        viewBinding.recycler.layoutManager = layoutManager
        viewBinding.recycler.adapter = adapter
        // Keeps the title bar light while the header is the first visible item and has scrolled
        // less than 40dp; e.g. a header top at -30dp stays light, at -50dp or once another item is
        // first the bar turns white.
        viewBinding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition == 0) {
                    val firstView = recyclerView.getChildAt(0)
                    // getChildAt(0) can be null while the list is empty, in which case the
                    // distance counts as 0 and the bar stays light.
                    val distance = abs(firstView?.top ?: 0)
                    updateTitleBarStyle(distance < DensityUtils.dp2px(40f))
                } else {
                    updateTitleBarStyle(false)
                }
            }
        })

        initViewModel()
        loadExamResult()

        // Forwards question status changes posted elsewhere to the view model; observeNotSticky
        // means a status list posted before this page subscribed is not replayed here.
        LiveBus.getLiveData(QuestionStatusList::class.java).observeNotSticky(this) {
            examVm.onStatusesChanged(it.statuses)
        }
    }

    /**
     * Builds the share card off-screen. A logged-in user's card is only bound and shared after the
     * avatar image loads; a failed load shows a toast and no card is shared. A logged-out user's
     * card is bound at once with a placeholder name.
     */
    private fun shareResult() {
        val context = viewBinding.root.context
        val shareBinding = SelnotiaShareExamResultBinding.inflate(LayoutInflater.from(context))
        // nextInt(7) + 1 yields 1 through 7; the value 7 falls to the else branch, so that
        // background reuses the bg4 drawable.
        when (Random().nextInt(7) + 1) {
            1 -> shareBinding.root.setBackgroundResource(R.drawable.selnotia__exam_result_share_bg1)
            2 -> shareBinding.root.setBackgroundResource(R.drawable.selnotia__exam_result_share_bg2)
            3 -> shareBinding.root.setBackgroundResource(R.drawable.selnotia__exam_result_share_bg3)
            4 -> shareBinding.root.setBackgroundResource(R.drawable.selnotia__exam_result_share_bg4)
            5 -> shareBinding.root.setBackgroundResource(R.drawable.selnotia__exam_result_share_bg5)
            6 -> shareBinding.root.setBackgroundResource(R.drawable.selnotia__exam_result_share_bg6)
            else -> shareBinding.root.setBackgroundResource(R.drawable.selnotia__exam_result_share_bg4)
        }
        // Same 1 through 7 pick, drawn separately, so background and text image vary
        // independently; 7 maps to the seventh text image.
        when (Random().nextInt(7) + 1) {
            1 -> shareBinding.ivWord.setImageResource(R.drawable.selnotia__exam_share_text_img1)
            2 -> shareBinding.ivWord.setImageResource(R.drawable.selnotia__exam_share_text_img2)
            3 -> shareBinding.ivWord.setImageResource(R.drawable.selnotia__exam_share_text_img3)
            4 -> shareBinding.ivWord.setImageResource(R.drawable.selnotia__exam_share_text_img4)
            5 -> shareBinding.ivWord.setImageResource(R.drawable.selnotia__exam_share_text_img5)
            6 -> shareBinding.ivWord.setImageResource(R.drawable.selnotia__exam_share_text_img6)
            else -> shareBinding.ivWord.setImageResource(R.drawable.selnotia__exam_share_text_img7)
        }

        // Nothing is shared until a result has been loaded; the random drawables above are already
        // applied to a card that is then dropped.
        val response = examVm.resultData.value?.response ?: return
        shareBinding.exerciseType.text = "考试类型：" + response.examType + "(" + response.examName + ")"
        shareBinding.exerciseTime.text =
            SimpleDateFormat("yyyy-MM-dd HH:mm").format(response.createTime)

        //仅当用户登录才获取用户
        if (AccountManager.getInstance().isLogin()) {
            showLoading("请稍等...")
            shareBinding.userName.text = AccountManager.getInstance().currentUser.nickname.toString()
            ImageLoader.loadImage(
                shareBinding.userAvatar,
                AccountManager.getInstance().currentUser.avatar,
                R.drawable.selnotia__ic_share_default_avatar,
                R.drawable.selnotia__ic_share_default_avatar,
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        exception: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        ToastUtils.showToast("分享失败")
                        dismissLoading()
                        // Returning true tells the image loader the failure was handled, so it
                        // does not put the error drawable into the view itself.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        source: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        dismissLoading()
                        shareBinding.userAvatar.setImageDrawable(resource)
                        bindResult(shareBinding, response)
                        // Returning true stops the loader from setting the drawable again; it is
                        // set by hand above so the card is complete before bindResult measures it.
                        return true
                    }
                })
        } else {
            shareBinding.userName.text = "神秘人"
            bindResult(shareBinding, response)
        }
    }

    /**
     * Fills the share card, measures it at a fixed size and opens the share preview with its
     * bitmap; it must run after the avatar (if any) is in place, since the bitmap is taken here.
     */
    private fun bindResult(
        binding: SelnotiaShareExamResultBinding,
        response: ExamResultResponse
    ) {
        val configProvider = ServiceLocator.get(ConfigProvider::class.java)
        // The score is hidden only for ShenLun-like labels whose paper has not been corrected yet;
        // for any other label, or once corrected, the real score, total and title are shown.
        val showResult =
            !configProvider.isShenLunLikeExam(labelId) || response.isCorrected
        val showCorrectRatio = configProvider.showCorrectRatioInResultPage(labelId)

        binding.tvScore.text = AppUtils.formatFloat(response.score)

        binding.scoreFinished.visibility =
            if (showResult) View.GONE else View.VISIBLE
        binding.tvScore.visibility =
            if (showResult) View.VISIBLE else View.GONE
        binding.tvAllScore.visibility =
            if (showResult) View.VISIBLE else View.GONE
        binding.tvAllScore.text = "/" + response.totalScore.toInt()

        // The difficulty label is attached to whichever of the score or the "finished" marker is
        // visible, and gets a 7dp top margin when it follows the marker.
        binding.tvDifficult.updateLayoutParams<ConstraintLayout.LayoutParams> {
            leftToRight = if (showResult) binding.tvScore.id else binding.scoreFinished.id
            topMargin = if (showResult) 0 else AppUtils.dp2px(7)
        }
        binding.tvDifficult.text = "难度" + AppUtils.formatFloat(response.difficulty, "0.0")

        binding.tvRank.text =
            "获得称号：" + (if (showResult) response.title else "公考考生")

        binding.tvExamCount.text = response.questionCount.toString()
        // Labels that show the correct ratio display the correct count; others display the
        // answered count, with the caption changed to match.
        binding.tvCount.text =
            (if (showCorrectRatio) response.correctCount else response.answeredCount).toString()
        binding.tvCountTitle.text = if (showCorrectRatio) "答对题数" else "已答题数"
        binding.llRightPercent.visibility =
            if (showCorrectRatio) View.VISIBLE else View.GONE
        // Percentage is rounded to a whole number, e.g. with 18 correct of 25 questions a quotient
        // of 0.72 becomes "72" followed by a 12-size "%" sign.
        binding.tvRightPercent.text = StyledTextBuilder()
            .append("${(AppUtils.safeDivide(response.correctCount, response.questionCount) * 100).roundToInt()}")
            .appendSize("%", 12)
        binding.tvCastTime.text = formatDuration(response.elapsed)

        // 以固定尺寸离屏测量并布局分享视图
        val widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(375f), View.MeasureSpec.EXACTLY)
        // Measuring and laying out at exactly 375×667dp gives the card a real size even though it
        // is never attached to a window, which the bitmap step needs.
        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(667f), View.MeasureSpec.EXACTLY)
        binding.root.measure(widthMeasureSpec, heightMeasureSpec)
        binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)

        val window = getSystemService(WINDOW_SERVICE) as WindowManager

        binding.root
            .toBitmap(PackageUtils.getScreenWidth(window))
            ?.let {
                SharePreviewDialog(
                    binding.root.context,
                    it,
                    SharePreviewDialog.DefaultShareChannelListener()
                ).show()
            }
    }

    /**
     * The description is built each time an item is bound, so the config check runs per item; e.g.
     * 8 correct of 10 gives "答对 8/10  |  正确率 80%  |  用时 …", while labels without the ratio show
     * only answered count and time.
     */
    private fun createItemTextProvider(): ResultCategoryItem.DescriptionProvider {
        return ResultCategoryItem.DescriptionProvider {
            if (ServiceLocator.get(ConfigProvider::class.java)
                    .showCorrectRatioInResultPage(labelId)
            ) {
                "答对 ${it.correctCount}/${it.totalCount}" +
                        "  |  正确率 ${(AppUtils.safeDivide(it.correctCount, it.totalCount) * 100).roundToInt()}%" +
                        "  |  用时 ${formatDuration(it.elapsed)}"
            } else {
                "已答 ${it.answeredCount}/${it.totalCount}" +
                        "  |  用时 ${formatDuration(it.elapsed)}"
            }
        }
    }

    /**
     * A non-empty uuid takes priority; otherwise the local sync id is used, defaulting to 0 when
     * the extra is missing. The state layout's refresh calls this again with the same intent.
     */
    private fun loadExamResult() {
        val examUuid = intent.getStringExtra(EXTRA_EXAM_UUID)
        val isCorrect = intent.getBooleanExtra(EXTRA_CORRECT, false)
        if (!TextUtils.isEmpty(examUuid)) {
            examVm.loadByUuid(examUuid!!)
        } else {
            val localSyncId = intent.getLongExtra(EXTRA_LOCAL_SYNC_ID, 0L)
            examVm.loadByLocalSyncId(localSyncId, isCorrect)
        }
    }


    private fun initViewModel() {
        examVm = vm(this, ExamResultViewModel::class.java)
        // Lets the view model's load state drive the state layout (loading, error and so on) for
        // this activity's lifecycle.
        StateBinder.bind(examVm.loadState, this, viewBinding.stateLayout)
        viewBinding.stateLayout.setOnRefreshListener { loadExamResult() }

        examVm.resultData.observe(this, Observer { resultData ->
            val response = resultData.response
            val categories = resultData.categories
            viewBinding.stateLayout.gone()
            // The score tip is shown whenever the total score is not exactly 100, e.g. a 150-point
            // paper shows it.
            val showTips = response.totalScore.compareTo(100f) != 0
            viewBinding.scoreTips.visibility =
                if (showTips) View.VISIBLE else View.GONE
            val configProvider = ServiceLocator.get(ConfigProvider::class.java)
            val isShenLunLikeExam = configProvider.isShenLunLikeExam(labelId)
            // For ShenLun-like labels the bottom bar stays until a logged-in user's paper is
            // corrected; logged-out users always see it. For other labels it is always hidden.
            val isFinishCorrected = if (isShenLunLikeExam) {
                if (AccountHelper.isLoggedIn()) {
                    response.isCorrected //整卷批改已完成
                } else {
                    false
                }
            } else {
                true
            }
            viewBinding.flBottom.visibility = if (isFinishCorrected) View.GONE else View.VISIBLE
            // Rebuilt from scratch on each result: the header item first, then every category in
            // the order the view model gave them.
            items.clear()
            items.add(ExamResultItem(labelId, response))
            items.addAll(categories)
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * Light style means a transparent bar with white icons and title for use over the header; the
     * other style is a white bar with black content. The score tip background and status bar icon
     * mode are switched together so they stay readable against each style.
     */
    private fun updateTitleBarStyle(isLight: Boolean) {
        val bgColor = if (isLight) Color.TRANSPARENT else Color.WHITE
        val itemColor = if (isLight) Color.WHITE else Color.BLACK
        viewBinding.titleBar.setBackgroundColor(bgColor)
        setStatusBarColor(bgColor)
        viewBinding.titleBar.title.setTextColor(itemColor)
        viewBinding.titleBar.leftIcon.imageTintList = ColorStateList.valueOf(itemColor)
        viewBinding.titleBar.rightIcon.imageTintList = ColorStateList.valueOf(itemColor)
        if (isLight) {
            viewBinding.scoreTips.setBackgroundColor(Color.parseColor("#4C363A3E"))
        } else {
            viewBinding.scoreTips.setBackgroundResource(R.drawable.selnotia__bg_tips_under_title_bar)
        }
        setStatusBarMode(if (!isLight) 1 else 0)
    }

    /**
     * Both starters put the label id under the same "label_id" key parseIntent reads.
     */
    companion object Launcher {
        const val EXTRA_EXAM_UUID = "exam_uuid"
        const val EXTRA_LOCAL_SYNC_ID = "local_sync_id"
        const val EXTRA_CORRECT = "correct"
        const val EXTRA_SUPPORT_CORRECT = "support_correct"

        /**
         * Opens the page for a locally stored result; correct is passed to loadByLocalSyncId and
         * supportCorrect enables the correction flow.
         */
        @JvmStatic
        fun start(
            context: Context,
            labelId: Long,
            localSyncId: Long,
            correct: Boolean = false,
            supportCorrect: Boolean = false
        ) {
            val intent = Intent(context, ExamResultActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra(EXTRA_LOCAL_SYNC_ID, localSyncId)
            intent.putExtra(EXTRA_CORRECT, correct)
            intent.putExtra(EXTRA_SUPPORT_CORRECT, supportCorrect)
            AppUtils.startActivity2(context, intent)
        }

        /**
         * Opens the page for a server result by uuid; correct and supportCorrect are not set, so
         * both read as false and a tap on the correction bar only shows the "coming soon" toast.
         */
        @JvmStatic
        fun startByUuid(context: Context, labelId: Long, uuid: String) {
            val intent = Intent(context, ExamResultActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra(EXTRA_EXAM_UUID, uuid)
            AppUtils.startActivity2(context, intent)
        }
    }

}
