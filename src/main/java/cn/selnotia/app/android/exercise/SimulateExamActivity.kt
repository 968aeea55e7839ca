/*
 * Shows the waiting screen before a mock exam and launches the answer screen from it. The intent's
 * label id, related paper id and optional entity feed every later call. onCreate wires the views,
 * registers observers on the view model's state, paper and summary data, then loads the user and
 * the paper. The summary is only requested once a signed-in user is bound. The start button either
 * offers to resume a stored record or opens a fresh exam.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimulateExamActivityBinding
import cn.selnotia.app.android.exercise.viewmodel.SimulateExamViewModel
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.model.entity.answer.BasePaper
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExamSubmitChangedEvent
import examrecord.ExamRecordManager
import examui.ExamContinueDialog
import app.answer.ui.formatDuration
import app.answer.ui.formatRemaining
import app.common.AccountHelper
import app.common.BindingLazy
import app.common.AppUtils
import app.common.StatisticUtils
import app.common.openRankReport
import image.ImageLoader
import locator.ServiceLocator
import state.StateBinder

/**
 * 模拟考试等待页
 */
class SimulateExamActivity : SelnotiaBaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, relatedId: Long = 0, entity: PrerogativeEntity? = null) {
            val intent = Intent(context, SimulateExamActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("related_id", relatedId)
            if (entity != null) {
                intent.putExtra("prerogative_info", entity)
            }
            AppUtils.startActivity2(context, intent)
        }
    }

    private val binding by BindingLazy(
        SelnotiaSimulateExamActivityBinding::class.java,
        SelnotiaBaseActivity.LayoutInflaterProvider(this)
    )
    private val viewModel by viewModels<SimulateExamViewModel>()
    /**
     * Filled by parseIntent from the launching intent; 0 is kept when the extra is absent.
     */
    private var labelId: Long = 0
    /**
     * A value above 0 marks a user-specified paper in getStatName.
     */
    private var relatedId: Long = 0
    private var prerogativeEntity: PrerogativeEntity? = null

    private fun observeData() {
        StateBinder.bind(viewModel.stateLiveData(), this, binding.stateLayout)

        viewModel.paperLiveData().observe(this, Observer { paper ->
            bindPaperInfo(paper)
        })
        // lastTime is milliseconds since the latest finished exam, and 7 * 86,400,000 is seven
        // days. For example, a finish eight days ago gives 691,200,000, which takes the first
        // branch. A finish time of 0 gives a huge lastTime, so that case lands in the same branch.
        viewModel.summaryLiveData().observe(this, Observer { navigateTabModel ->
            val lastTime = System.currentTimeMillis() - navigateTabModel.latestExamFinishTime
            // 超过1周未考试
            if (lastTime > 7 * 86_400_000L) {
                binding.tvDesc.text = "近期还没能完成任意一场模拟考试"
            } else {
                // Labels flagged as ShenLun-like get a generic line instead of a score and
                // duration.
                if (ServiceLocator.get(ConfigProvider::class.java).isShenLunLikeExam(labelId)) {
                    binding.tvDesc.text = "勤练习、多做题，考试才能有把握"
                } else {
                    val score = AppUtils.formatFloat(navigateTabModel.latestExamScore)
                    binding.tvDesc.text = "最新模考成绩" + score + "分，用时 " + formatDuration(
                        navigateTabModel.latestExamElapsed
                    )
                }
            }
        })
    }

    /**
     * Also used by pull-to-refresh. bindUserInfo reaches loadSummary only for a signed-in user, so
     * a guest never triggers the summary observer.
     */
    private fun initData() {
        val authUser = AccountManager.getInstance().getCurrentUser()
        bindUserInfo(authUser)
        viewModel.loadPaper(labelId, relatedId)
    }

    private fun initViews() {
        binding.titleBar.apply {
            leftIcon.setImageResource(R.drawable.selnotia__ic_back)
            leftIcon.setOnClickListener { v: View? -> onBackPressed() }
            title.text = "模拟考试"
            // The same config check also gates the rank link on the user info row.
            if (ServiceLocator.get(ConfigProvider::class.java).canGotoRankPage(labelId)) {
                rightText.visibility = View.VISIBLE
                rightText.text = "成绩"
                rightText.setOnClickListener { v: View? -> openRankReport(labelId) }
            } else {
                rightText.visibility = View.GONE
                rightText.setOnClickListener(null)
            }
        }

        binding.stateLayout.setOnRefreshListener { initData() }
        binding.tvStartExam.setOnClickListener { v: View? ->
            val exam = ExamRecordManager.findByPaperOrLabel(relatedId, labelId)
            // Only a stored record with status 0 counts as resumable and opens the continue
            // dialog. The "restart" choice deletes that record before starting over.
            if (exam != null && exam.getStatus() == 0) {
                ExamContinueDialog.Builder(this, false)
                    .setProgress(exam.getAnsweredCount(), exam.getQuestionCount(), "剩余时间 " + formatRemaining(exam.getDuration(), exam.getElapsed()))
                    .setTitle("继续考试")
                    .setPositiveButton("继续答题") { _, _ -> startAnswerActivity(true) }
                    .setNegativeButton("重新开始") { _, _ ->
                        ExamRecordManager.deleteExam(exam.getId())
                        startAnswerActivity(false)
                        // The start statistic is logged only on fresh starts; continuing an exam
                        // does not log it.
                        StatisticUtils.onStatEvent(this, "点击开始考试")
                    }
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .show()
            } else {
                // Nothing to resume: a record of another status is dropped and a new exam of the
                // paper opens.
                viewModel.resetProgress()
                startAnswerActivity(false)
                StatisticUtils.onStatEvent(this, "点击开始考试")
            }
        }
        // The selected state is a toggle read later by startAnswerActivity and forwarded to the
        // answer screen.
        binding.tvCheck.setOnClickListener { v: View? ->
            binding.tvCheck.isSelected =
                !binding.tvCheck.isSelected
        }
    }

    /**
     * Passes the fixed type value 2, the related id, the toggle state, the resume flag and the
     * entity.
     */
    private fun startAnswerActivity(continueAnswer: Boolean) {
        AnswerActivity.start(
            this,
            labelId,
            2,
            relatedId, binding.tvCheck.isSelected,
            continueAnswer = continueAnswer,
            prerogativeEntity = prerogativeEntity
        )
        // The event is posted before finishing. This screen finishes right after, so it is not
        // left in the back stack.
        LiveBus.post(ExamSubmitChangedEvent(labelId))
        finish()
    }

    /**
     * For example, relatedId 5 yields "<label name>-模拟考试-用户指定试卷", and 0 yields "<label
     * name>-模拟考试-后台智能组卷".
     */
    override fun getStatName(): String =
        AppUtils.getLabelName(labelId) + "-" + "模拟考试" + "-" +
                if (relatedId > 0) "用户指定试卷" else "后台智能组卷"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        observeData()
        initData()

        // Rebinds the user whenever an exam submit event arrives. It is non-sticky, so an event
        // posted before registration is not replayed.
        LiveBus.getLiveData(ExamSubmitChangedEvent::class.java).observeNotSticky(this, Observer {
            bindUserInfo(AccountManager.getInstance().getCurrentUser())
        })
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // Falls back to the field's current value, so a missing extra keeps the previous label id.
        labelId = intent.getLongExtra("label_id", labelId)
        relatedId = intent.getLongExtra("related_id", 0)
        val obj = intent.getSerializableExtra("prerogative_info")
        // Cast only when present; a value of another type would throw here.
        if (obj != null) {
            prerogativeEntity = obj as PrerogativeEntity
        }
    }

    private fun bindUserInfo(user: AuthUser?) {
        // Signed out: shows the default avatar and a login prompt. Tapping the row asks for login
        // and rebinds with the user on success.
        if (user == null) {
            ImageLoader.load(binding.ivAvatar, null, R.drawable.selnotia__ic_default_avatar, R.drawable.selnotia__ic_default_avatar, null)
            binding.llUserInfo.setOnClickListener { v: View? ->
                AccountHelper.requireLoginQuiet("模拟考试", object : AccountHelper.AccountCallback() {
                    override fun onUserAvailable(user: AuthUser) {
                        bindUserInfo(user)
                    }
                })
            }
            binding.tvName.text = "立即登录"
            binding.tvDesc.text = "登录后可同步我的考试记录及成绩"
        } else {
            // Signed in: the description is cleared first. loadSummary then refills it through the
            // summary observer.
            ImageLoader.load(binding.ivAvatar, user.avatar, R.drawable.selnotia__ic_default_avatar, 0, null)
            binding.llUserInfo.setOnClickListener { v: View? ->
                val appConfigJson = ServiceLocator.get(ConfigProvider::class.java)
                if (appConfigJson.canGotoRankPage(labelId)) {
                    openRankReport(labelId)
                }
            }
            binding.tvName.text = user.nickname
            binding.tvDesc.text = ""
            viewModel.loadSummary(labelId)
        }
    }

    private fun bindPaperInfo(paper: BasePaper) {
        binding.tvExamSubject.text = paper.examName
        binding.tvExamType.text = paper.examType
        // Duration is in milliseconds and integer division gives whole minutes. For example,
        // 5,400,000 becomes 90, and 5,459,999 also becomes 90.
        binding.tvExamStandard.text = paper.questionCount.toString() + "题，" + (paper.duration / 1000 / 60) + "分钟"
        // A paperId above 0 means a specific past paper was chosen; otherwise the paper is
        // assembled by the latest rules.
        binding.tvQuestionRule.text = if (paper.paperId > 0) "选取指定真题试卷题目组卷" else "根据最新出题规则组卷"
        val isShenLunLikeExam = ServiceLocator.get(ConfigProvider::class.java).isShenLunLikeExam(labelId)
        binding.tvTips.text = if (isShenLunLikeExam)
            "温馨提示：本题本由给定资料与作答要求共两部分构成，所有题目一律使用现代汉语作答，并且有字数要求，未按要求作答的不得分。"
        else
            "温馨提示：本测验的各部分不分别计时，但请注意合理分配时间。如遇部分题目较难，可先跳过，否则可能没有时间完成后面的题目。"
        // The toggle is only shown for assembled papers, not for a specific paper.
        binding.tvCheck.visibility = if (paper.paperId > 0) View.GONE else View.VISIBLE
    }
}
