/*
 * Builds the answer screen around an AnswerViewModel that it initializes from the intent's extras
 * and afterwards observes and drives. Each code list from the view model becomes a new
 * QuestionPagerAdapter. A page swipe goes back through selectCode, and the view model's current
 * code moves the pager. A shenlun paper hides the pager in favour of a single
 * AnswerShenLunFragment. The title bar carries back, share and settings icons, plus, depending on
 * the answer type, either an exam clock fed by the view model's exam timer or a recite/answer
 * toggle on its pause state. Bottom bar items come from a creator the service locator picks and
 * bind to the same view model. The companion's launchers write the extras that parseIntent and the
 * view model read.
 */
package cn.selnotia.app.android.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import answer.BottomBarItem
import app.answer.shenlun.AnswerShenLunFragment
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import app.answer.ui.BaseAnswerFragment
import app.answer.ui.CountUpTimer
import app.answer.ui.QuestionBoundaryCallback
import app.answer.ui.QuestionPagerAdapter
import app.common.AppUtils
import app.common.OverScrollHelper
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator
import cn.selnotia.app.android.answer.logic.UserTipLogic
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.widget.SelnotiaTitleBar
import locator.ServiceLocator
import state.LoadState
import util.ToastUtils

/**
 * The answer screen: pages through the questions the answer type's source gives, with the bottom
 * bar items of [BottomBarItemCreator]; in exams (answer type 2) the paper is timed and handed in.
 */
class AnswerActivity : SelnotiaBaseActivity() {

    private lateinit var viewModel: AnswerViewModel
    private lateinit var pager: ViewPager
    private lateinit var stateText: TextView
    private lateinit var titleBar: SelnotiaTitleBar
    /**
     * Null until the first code list arrives, then replaced by each later one. moveToNext and the
     * page listener do nothing while it is null.
     */
    private var adapter: QuestionPagerAdapter? = null
    /**
     * Both come from label_id and answer_type, defaulting to 0. Answer type 2 is the exam: it
     * turns on the clock, the timer in onResume and onPause, and the leave-exam dialog.
     */
    private var labelId: Long = 0
    private var answerType: Int = 0

    /**
     * Kept in a field so onDestroy can remove the very listener that initTitleBar added.
     */
    private val examTickListener = CountUpTimer.TickListener { elapsed -> showElapsed(elapsed) }

    /**
     * One shared runnable, so removeCallbacks can cancel a move that is already queued.
     */
    private val moveNextRunnable = Runnable { moveToNext() }

    fun answerViewModel(): AnswerViewModel = viewModel

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", 0)
        answerType = intent.getIntExtra("answer_type", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selnotia__answer_activity)
        // The view model gets the extras before any view or bottom bar item binds to it. An intent
        // without extras passes an empty Bundle.
        viewModel = vm(this, AnswerViewModel::class.java)
        viewModel.init(intent.extras ?: Bundle())
        // The saved day/eye-shield/night theme is in place before the bottom bar binds to it.
        AnswerTheme.INSTANCE.applyDefaultTheme(this)

        titleBar = findViewById(R.id.title_bar)
        pager = findViewById(R.id.pager)
        stateText = findViewById(R.id.state_text)
        initTitleBar()
        initPager()
        initBottomBar()
        observeViewModel()
        // Every theme change recolours the screen's own views. Pages and bottom bar items are not
        // touched here.
        AnswerTheme.themeLiveData.observe(this, Observer { applyTheme() })
        lifecycle.addObserver(UserTipLogic())
    }

    private fun applyTheme() {
        findViewById<View>(R.id.answer_content).setBackgroundColor(AnswerTheme.bgMain)
        findViewById<View>(R.id.bottom_bar).setBackgroundColor(AnswerTheme.bgMain)
        titleBar.setBackgroundColor(AnswerTheme.bgMain)
        titleBar.title.setTextColor(AnswerTheme.textMain)
        titleBar.rightText.setTextColor(AnswerTheme.textMain)
        stateText.setTextColor(AnswerTheme.textMain)
    }

    /**
     * 设置: the day, eye-shield and night themes, the text size of the questions and whether a
     * right answer moves on by itself.
     */
    private fun showSettings() {
        // Read once when the dialog opens, so item 5 both shows the current setting and flips it.
        val autoNext = AnswerConfig.isRightAutoNext(this)
        val items = arrayOf(
            "日间模式", "护眼模式", "夜间模式", "字号加大", "字号减小",
            if (autoNext) "答对自动下一题：开" else "答对自动下一题：关"
        )
        AlertDialog.Builder(this)
            .setTitle("设置")
            .setItems(items) { _, which ->
                when (which) {
                    // Items 0 to 2 index straight into themeResIds, so their order must match that
                    // list.
                    0, 1, 2 -> AnswerTheme.INSTANCE.applyTheme(this, AnswerTheme.themeResIds.get(which))
                    3, 4 -> {
                        // Each tap moves the extra size by 2 and then clamps it. At 8, a
                        // larger-size tap gives 10, stored as 8. At -3, a smaller-size tap gives
                        // -5, stored as -4.
                        val extra = AnswerConfig.getTextSizeExtra(this) + if (which == 3) 2 else -2
                        AnswerConfig.setTextSizeExtra(this, extra.coerceIn(MIN_TEXT_SIZE_EXTRA, MAX_TEXT_SIZE_EXTRA))
                        // Only the text size change is reported to the view model. Themes reach
                        // the screen through themeLiveData, and the auto-next flag is only stored.
                        viewModel.notifySettingChanged()
                    }
                    5 -> AnswerConfig.setRightAutoNext(this, !autoNext)
                }
            }
            .show()
    }

    private fun initTitleBar() {
        titleBar.title.text = modeTitle(answerType)
        titleBar.leftIcon.setImageResource(R.drawable.selnotia__answer_ic_back)
        titleBar.leftIcon.setOnClickListener { onBackPressed() }
        titleBar.rightIcon.visibility = View.VISIBLE
        titleBar.rightIcon.setImageResource(R.drawable.selnotia__answer_theme_ic_setting)
        titleBar.rightIcon.setOnClickListener { showSettings() }
        initShare()
        val rightText = titleBar.rightText
        rightText.visibility = View.VISIBLE
        if (answerType == 2) {
            // The clock shows the timer's current time at once rather than waiting for its first
            // tick.
            showElapsed(viewModel.examTimer.elapsed)
            viewModel.examTimer.addListener(examTickListener)
        } else {
            // 背题/答题: recite mode shows every answer and pauses the question timers.
            viewModel.pauseState.observe(this, Observer { recite ->
                rightText.text = if (recite == true) "答题模式" else "背题模式"
            })
            // Flips recite mode based on the current pause state. A null state counts as off, so
            // the first tap turns recite on.
            rightText.setOnClickListener {
                viewModel.setRecite(viewModel.pauseState.value != true)
            }
        }
    }

    /** 分享, beside the back icon: shown while the page in front offers it, a tap asks that page. */
    private fun initShare() {
        val share = ImageView(this)
        share.id = R.id.share
        // A 48dp square with 12dp padding. Its 48dp left margin places it just right of the back
        // icon.
        val padding = AppUtils.dp2px(12)
        share.setPadding(padding, padding, padding, padding)
        share.setImageResource(R.drawable.selnotia__ic_share)
        share.visibility = View.GONE
        // The page is looked up at tap time. The icon does nothing if no page qualifies by then.
        share.setOnClickListener { sharingPage(supportFragmentManager)?.postShareEvent() }
        val params = RelativeLayout.LayoutParams(AppUtils.dp2px(48), AppUtils.dp2px(48))
        params.leftMargin = AppUtils.dp2px(48)
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        titleBar.addView(share, params)
        // With recursive set to true, child fragments' resumes and pauses also recheck the icon.
        // This matters because sharingPage searches child managers too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = showShare(share)
            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = showShare(share)
        }, true)
    }

    /**
     * The icon shows only while sharingPage finds a page. A page qualifies only when its class
     * overrides postShareEvent, which is checked by reflecting on that method's declaring class.
     * Pages that inherit BaseAnswerFragment's own postShareEvent keep the icon hidden.
     */
    private fun showShare(share: View) {
        share.visibility = if (sharingPage(supportFragmentManager) != null) View.VISIBLE else View.GONE
    }

    /** The page in front (resumed and shown, innermost first) that has its own share. */
    private fun sharingPage(manager: FragmentManager): BaseAnswerFragment<*>? =
        manager.fragments.filter { it.isResumed && it.isMenuVisible }.firstNotNullOfOrNull { fragment ->
            sharingPage(fragment.childFragmentManager) ?: (fragment as? BaseAnswerFragment<*>)
                ?.takeIf { it.javaClass.getMethod("postShareEvent").declaringClass != BaseAnswerFragment::class.java }
        }

    private fun showElapsed(elapsed: Long) {
        // Whole seconds shown as minutes and seconds. For example, 125400 ms gives 125 s, shown as
        // "02:05". Minutes are not wrapped into hours.
        val seconds = elapsed / 1000
        titleBar.rightText.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    private fun initPager() {
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Ignored before any adapter exists or when the position has no code.
                val codes = adapter?.questionCodes ?: return
                codes.getOrNull(position)?.let { viewModel.selectCode(it) }
            }
        })
        OverScrollHelper().attachOverScrollListener(pager, QuestionBoundaryCallback())
    }

    private fun initBottomBar() {
        // The creator is chosen by the service locator from the same extras, so the answer type
        // decides which items appear.
        val creator = ServiceLocator.get(BottomBarItemCreator::class.java, intent.extras ?: Bundle())
        addItems(findViewById(R.id.bottom_left), creator.createLeftItems())
        addItems(findViewById(R.id.bottom_right), creator.createRightItems())
    }

    private fun addItems(container: LinearLayout, items: List<BottomBarItem>) {
        items.forEach { item ->
            container.addView(item.createView(this, container))
            // Each item's view is added to its container before the item binds to the view model.
            item.bind(this, viewModel)
        }
    }

    private fun observeViewModel() {
        // A null list is shown as empty, so the empty-state text can appear.
        viewModel.codeListLiveData.observe(this, Observer { codes -> showCodes(codes.orEmpty()) })
        viewModel.shenLunPaperLiveData.observe(this, Observer { paper -> paper?.let { showShenLunPaper(it) } })
        viewModel.currentCode().observe(this, Observer { code ->
            val index = adapter?.questionCodes?.indexOf(code) ?: -1
            // Skipping the move when the pager is already on the page breaks the loop of
            // onPageSelected, selectCode and this observer.
            if (index >= 0 && pager.currentItem != index) {
                pager.setCurrentItem(index, false)
            }
        })
        viewModel.getLoadStateLiveData().observe(this, Observer { state -> showState(state) })
        viewModel.showDraft().observe(this, Observer { show ->
            findViewById<View>(R.id.draft_paper).visibility = if (show == true) View.VISIBLE else View.GONE
        })
        viewModel.moveNext().observe(this, Observer {
            pager.removeCallbacks(moveNextRunnable)
            // Signals arriving in quick succession restart the 400 ms wait, so only one page move
            // happens, 400 ms after the last signal.
            pager.postDelayed(moveNextRunnable, AUTO_NEXT_DELAY_MS)
        })
    }

    /**
     * A shenlun paper is answered on one page: its materials over its questions.
     */
    private fun showShenLunPaper(paper: ShenLunPaper) {
        val container = findViewById<View>(R.id.shenlun_container)
        container.visibility = View.VISIBLE
        pager.visibility = View.GONE
        // Added only once, by tag. Repeated paper emissions, or a fragment restored with the
        // activity, do not stack a second page.
        if (supportFragmentManager.findFragmentByTag(TAG_SHENLUN) == null) {
            val fragment = AnswerShenLunFragment()
            fragment.arguments = Bundle().apply {
                // Copied into ArrayLists so the bundle can hold them as Serializable. A null list
                // becomes empty.
                putSerializable("material", ArrayList(paper.materials.orEmpty()))
                putSerializable("question", ArrayList(paper.questions.orEmpty()))
            }
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // at the cost of the change possibly not being restored.
            supportFragmentManager.beginTransaction()
                .replace(R.id.shenlun_container, fragment, TAG_SHENLUN)
                .commitAllowingStateLoss()
        }
    }

    private fun showCodes(codes: List<String>) {
        if (viewModel.shenLunPaperLiveData.value != null) {
            // A shenlun paper has its own page; the hidden pager gets no second copy of its questions.
            updateStateText()
            return
        }
        // The current code is captured before the new adapter resets the pager to page 0.
        val current = viewModel.currentCode().value
        val pagerAdapter = QuestionPagerAdapter(supportFragmentManager, ArrayList(codes))
        adapter = pagerAdapter
        pager.adapter = pagerAdapter
        val index = codes.indexOf(current)
        // With codes [a, b, c] and current b, the pager moves to page 1. With current a there is
        // nothing to do. With current x, or no current code, a is selected.
        if (index > 0) {
            pager.setCurrentItem(index, false)
        } else if (codes.isNotEmpty() && current != codes[0]) {
            viewModel.selectCode(codes[0])
        }
        updateStateText()
    }

    private fun showState(state: LoadState) {
        // Loading shows a message with no tap action. Success defers to the code list. Any other
        // state offers a retry that reloads the codes.
        if (state is LoadState.LoadingState<*>) {
            stateText.visibility = View.VISIBLE
            stateText.setText(R.string.selnotia__answer_loading)
            stateText.setOnClickListener(null)
        } else if (state is LoadState.SuccessState<*>) {
            updateStateText()
        } else {
            stateText.visibility = View.VISIBLE
            stateText.setText(R.string.selnotia__answer_error)
            stateText.setOnClickListener { viewModel.loadCodes() }
        }
    }

    private fun updateStateText() {
        val codes = viewModel.codeListLiveData.value
        // No list yet means nothing is loaded, so the state text is left as it is.
        if (codes == null) {
            return
        }
        if (codes.isEmpty()) {
            stateText.visibility = View.VISIBLE
            stateText.setText(R.string.selnotia__answer_empty)
            stateText.setOnClickListener(null)
        } else {
            stateText.visibility = View.GONE
        }
    }

    private fun moveToNext() {
        val count = adapter?.count ?: return
        // On the last page the pager stays put and a toast says so.
        if (pager.currentItem + 1 < count) {
            pager.currentItem = pager.currentItem + 1
        } else {
            ToastUtils.showToast("已经是最后一题了")
        }
    }

    override fun onResume() {
        super.onResume()
        // The exam clock runs only while the screen is in front. onPause stops it again.
        if (answerType == 2) {
            viewModel.examTimer.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (answerType == 2) {
            viewModel.examTimer.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a queued move so it cannot reach the pager after the screen is gone, and undoes
        // the listener added in initTitleBar.
        pager.removeCallbacks(moveNextRunnable)
        viewModel.examTimer.removeListener(examTickListener)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes an open draft sheet and goes no further.
        if (viewModel.showDraft().value == true) {
            viewModel.showDraft().value = false
            return
        }
        // Only a running exam asks before leaving. A screen that is already finishing closes
        // without asking.
        if (answerType != 2 || isFinishing) {
            super.onBackPressed()
            return
        }
        // Leaving an exam keeps its progress; it can be continued later.
        AlertDialog.Builder(this)
            .setMessage("确定退出考试吗？答题进度会保存")
            .setPositiveButton("退出") { _, _ ->
                viewModel.dataProvider()?.savePaperInfo(viewModel, false)
                // Leaves after the save call above. When dataProvider() is null, nothing is saved
                // and the exam still closes.
                finish()
            }
            .setNegativeButton("继续答题", null)
            .show()
    }

    /**
     * Label name and mode title, for example "<label>-模拟考试" for answer type 2. It is also used as
     * the statistics name.
     */
    fun getPageName(): String = "${AppUtils.getLabelName(labelId)}-${modeTitle(answerType)}"

    override fun getStatName(): String = getPageName()

    companion object {
        // Delay before moving to the next question after a moveNext signal.
        private const val AUTO_NEXT_DELAY_MS = 400L
        private const val TAG_SHENLUN = "shenlun"
        // Bounds for the stored extra text size, which the settings dialog changes in steps of 2.
        private const val MIN_TEXT_SIZE_EXTRA = -4
        private const val MAX_TEXT_SIZE_EXTRA = 8

        // Types 7, 8 and 13 share one title. Any type not listed, such as 11, 12 or 987, gets the
        // generic title.
        private fun modeTitle(mode: Int): String = when (mode) {
            0 -> "顺序练习"
            1 -> "随机练习"
            2 -> "模拟考试"
            3 -> "错题练习"
            4 -> "错题回顾"
            5 -> "试卷回顾"
            6 -> "收藏练习"
            7, 8, 13 -> "专项练习"
            9 -> "真题演练"
            10 -> "强化练习"
            14 -> "专项回顾"
            15 -> "精练题库"
            16 -> "强化精练"
            else -> "练习"
        }

        /**
         * Opens the answer screen for [answerType] (answer_type) of [labelId]. [relatedId] is the
         * paper/category the type's source reads; [undoneFirst], [totalCount], [day] are read by
         * the sources that take them; [continueAnswer] resumes the last exam.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            labelId: Long?,
            answerType: Int?,
            relatedId: Long = -1L,
            undoneFirst: Boolean = false,
            answerMode: Int = 0,
            totalCount: Int = 0,
            day: Int = 0,
            continueAnswer: Boolean = false,
            prerogative: PrerogativeEntity? = null,
            prerogativeEntity: PrerogativeEntity? = null,
            uuid: String? = null
        ) {
            val intent = Intent(context, AnswerActivity::class.java)
            // A null label id or answer type is written as 0.
            intent.putExtra("label_id", labelId ?: 0L)
            intent.putExtra("answer_type", answerType ?: 0)
            intent.putExtra("related_id", relatedId)
            intent.putExtra("undone_first", undoneFirst)
            intent.putExtra("answer_mode", answerMode)
            // totalCount is stored under question_count.
            intent.putExtra("question_count", totalCount)
            intent.putExtra("day", day)
            intent.putExtra("continue_last", continueAnswer)
            (prerogative ?: prerogativeEntity)?.let { intent.putExtra("prerogative", it) }
            // prerogative is used over prerogativeEntity when both are given. Neither the
            // prerogative nor uuid is written when null.
            uuid?.let { intent.putExtra("uuid", it) }
            AppUtils.startActivity(context, intent)
        }

        // Keeps every other parameter at its default.
        @JvmStatic
        fun launch(
            context: Context,
            labelId: Long,
            answerType: Int,
            prerogative: PrerogativeEntity? = null,
            uuid: String? = null
        ) = start(context, labelId, answerType, prerogative = prerogative, uuid = uuid)

        /** Opens the one question [code] (answer type 987). */
        @JvmStatic
        fun start(context: Context, labelId: Long, code: String) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("label_id", labelId)
            // The single code travels in _debug_code_ and is read under answer type 987.
            intent.putExtra("answer_type", 987)
            intent.putExtra("_debug_code_", code)
            AppUtils.startActivity(context, intent)
        }

        /** Reviews the questions of category [tagId] in the exam [uuid] (answer type 14). */
        @JvmStatic
        fun startByUuid(context: Context, uuid: String, labelId: Long?, tagId: Long) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("label_id", labelId ?: 0L)
            intent.putExtra("answer_type", 14)
            intent.putExtra("uuid", uuid)
            intent.putExtra("tag_id", tagId)
            AppUtils.startActivity(context, intent)
        }

        // Same as startByUuid, but with a non-null label id.
        @JvmStatic
        fun startCategoryReview(context: Context, uuid: String, labelId: Long, tagId: Long) =
            startByUuid(context, uuid, labelId, tagId)

        /** Reviews the wrong questions of the exam [uuid] (answer type 4). */
        @JvmStatic
        fun startWrongQuestions(context: Context, uuid: String?, labelId: Long) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("label_id", labelId)
            // Both this launcher and startWithQuestions use answer type 4. This one passes an exam
            // uuid, which may be null.
            intent.putExtra("answer_type", 4)
            intent.putExtra("uuid", uuid)
            AppUtils.startActivity(context, intent)
        }

        /** Reviews the given question codes (answer type 4). */
        @JvmStatic
        fun startWithQuestions(context: Context, codes: ArrayList<String>, labelId: Long) {
            val intent = Intent(context, AnswerActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("answer_type", 4)
            // The codes go in error_questions instead of a uuid.
            intent.putExtra("error_questions", codes)
            AppUtils.startActivity(context, intent)
        }
    }
}
