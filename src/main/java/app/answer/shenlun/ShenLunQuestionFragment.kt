/*
 * Shows one essay-style question as a RecyclerView list that populateItems rebuilds from the
 * question, the draft answer, and the correction detail and summaries cached per question code in
 * CorrectionViewModel. onViewCreated registers one binder per item class, then observeViewModels
 * subscribes to AnswerViewModel and CorrectionViewModel LiveData. The view models are obtained
 * with the activity as owner, so most observers first compare the result's code with this page's
 * question before acting. Submitting saves a QuestionStatus; the QuestionLog that follows triggers
 * loading the correction detail and summaries, whose arrival saves the answer again with a derived
 * status and redraws. A correction passes through a login check, a score-confirmation dialog and
 * submitCorrectionForLog.
 */
package app.answer.shenlun

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import stat.ExamHost
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.LifecycleAwareTimer
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel
import cn.selnotia.app.android.databinding.SelnotiaShenLunQuestionFragmentBinding
import cn.selnotia.app.android.db.entity.QuestionStatusEntity
import cn.selnotia.app.android.db.entity.ShenLunQuestionStatusEntity
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity
import cn.selnotia.app.android.model.entity.answer.QuestionLog
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.sync.QuestionStatus
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ShenLunShareEvent
import app.answer.ui.BaseAnswerFragment
import app.answer.ui.CorrectionDialogs
import app.answer.ui.PageCancelListener
import app.answer.item.AnswerHintItem
import app.answer.item.AnswerItem
import app.answer.item.CorrectionSummaryBinder
import app.answer.item.CorrectionSummaryViewHolder
import app.answer.item.DraftAnswerAdapter
import app.answer.item.MyAnswerCorrectionAdapter
import app.answer.item.QuestionDetailItem
import app.answer.item.QuestionItem
import app.answer.item.ScoreAnalysisAdapter
import app.answer.item.ScoreAnalysisItem
import app.answer.item.ShenLunAnswerAdapter
import app.answer.item.SummaryItem
import answer.theme.AnswerTheme
import app.common.AccountHelper
import app.common.StatisticUtils
import app.common.QuestionUtilsKt.getTypeLabel

import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items
import state.LoadState
import question.QuestionLogInfo
import question.QuestionPayload
import utils.CollectionUtils
import util.DensityUtils
import util.StringUtils
import util.ToastUtils

class ShenLunQuestionFragment : BaseAnswerFragment<SelnotiaShenLunQuestionFragmentBinding>() {
    /**
     * Backing list for the adapter; populateItems clears and refills it on every redraw and then
     * notifies the whole adapter, so no item survives a rebuild.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Assigned inside observeViewModels, so populateItems and every adapter callback that reads it
     * must run after that call.
     */
    private lateinit var correctionViewModel: CorrectionViewModel
    /**
     * Last flag passed to populateItems, reused by observers that redraw without a new flag of
     * their own; it stays false until the direct-show LiveData first delivers.
     */
    private var directShow: Boolean = false
    /**
     * Seeded from AccountHelper in onViewCreated, then overwritten by every CodeResult, including
     * results for other question codes.
     */
    private var loggedIn: Boolean = false
    /**
     * Only the first code result for this question after a login check is started may start a
     * correction request. Other results only update loggedIn.
     */
    private var pendingCheck = false
    lateinit var question: SimpleQuestionData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the argument is missing, so the fragment has to be built through
        // newInstance, which puts the question under QUESTION_ARG.
        question = arguments?.getSerializable(QUESTION_ARG) as SimpleQuestionData
    }

    override fun getStatName(): String {
        return "申论问题"
    }

    /**
     * Shared by the submit-result and state LiveData of CorrectionViewModel. It acts only while
     * the view is RESUMED, so a state delivered while the page is merely started is dropped, and
     * LiveData does not deliver it again on resume.
     */
    private val stateObserver: Observer<LoadState> = object : Observer<LoadState> {
        override fun onChanged(state: LoadState) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Loading shows the spinner; success and error both just call refreshStatus; any
                // other state also shows the network-error toast.
                if (state is LoadState.LoadingState<*>) {
                    showLoading("")
                } else if (state is LoadState.SuccessState<*>) {
                    refreshStatus()
                } else if (state is LoadState.ErrorState<*>) {
                    refreshStatus()
                } else {
                    refreshStatus()
                    ToastUtils.show(R.string.selnotia__net_error)
                }
            }
        }
    }

    private fun observeViewModels() {
        val answerViewModel = this.answerViewModel
        if (answerViewModel != null) {
            // Loads recent summaries at most once per code, only when the question supports
            // correction and summariesByCode has no entry yet. It then redraws with the new flag
            // and re-evaluates the submit button.
            answerViewModel.getDirectShowLiveData().observe(getViewLifecycleOwner(),
                    object : Observer<Boolean> {
                        override fun onChanged(directShow: Boolean) {
                            val needLoadSummary = !correctionViewModel.summariesByCode.containsKey(
                                    question.code)
                            if (question.isSupportCorrection && needLoadSummary) {
                                correctionViewModel.loadRecentSummaries(question.code)
                            }
                            populateItems(directShow)
                            updateSubmitButton()
                        }
                    })
            // Reports the outcome of saving an answer; server and network errors both call
            // refreshStatus and show the same failure toast, other states only call refreshStatus.
            answerViewModel.getLoadStateLiveData().observe(getViewLifecycleOwner(),
                    object : Observer<LoadState> {
                        override fun onChanged(state: LoadState) {
                            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                                if (state is LoadState.LoadingState<*>) {
                                    showLoading("")
                                } else if (state is LoadState.ServerErrorState) {
                                    refreshStatus()
                                    ToastUtils.show("提交失败")
                                } else if (state is LoadState.NetworkErrorState) {
                                    refreshStatus()
                                    ToastUtils.show("提交失败")
                                } else {
                                    refreshStatus()
                                }
                            }
                        }
                    })
            // Fires once a submitted answer has been logged. For a correctable question it fetches
            // the detail by log id, and the detail observer then saves the answer. Otherwise the
            // stored answer is saved here with status 1 and the page redraws.
            answerViewModel.getQuestionLogLiveData().observe(getViewLifecycleOwner(),
                    object : Observer<QuestionLog> {
                        override fun onChanged(questionLog: QuestionLog) {
                            if (questionLog.code == question.code) {
                                // The cached status is cleared before the reloads below so the
                                // fresh detail replaces it.
                                correctionViewModel.clearQuestionStatus(question.code)
                                StatisticUtils.onStatEvent(
                                        getActivity() as? ExamHost, "完成作答")
                                if (question.isSupportCorrection) {
                                    correctionViewModel.loadCorrectionDetail(
                                            questionLog.logId, question.materialIds)
                                    correctionViewModel.loadRecentSummaries(question.code)
                                } else {
                                    val answer = answerViewModel.getAnswerOf(question.code)
                                    this@ShenLunQuestionFragment.answerViewModel?.saveAnswer(
                                            question.code, answer, 1)
                                    viewBinding.submit.visibility = View.GONE
                                    populateItems(directShow)
                                }
                            }
                        }
                    })
        }

        // LiveData delivers only once the view lifecycle is started, so the direct-show observer
        // registered above, which reads this field, cannot run before it is set here.
        correctionViewModel = vm(requireActivity(), CorrectionViewModel::class.java)
        correctionViewModel.submitResultLiveData.observe(getViewLifecycleOwner(), stateObserver)
        correctionViewModel.stateLiveData.observe(getViewLifecycleOwner(), stateObserver)
        // Receives a score value and, while resumed and attached, passes it to the submit-confirm
        // dialog. A page value above zero submits a correction for the cached detail's log id;
        // zero or less shows the insufficient-count toast.
        correctionViewModel.scoreLiveData.observe(getViewLifecycleOwner(),
                object : Observer<Int> {
                    override fun onChanged(integer: Int) {
                        if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                            if (context != null) {
                                CorrectionDialogs.showSubmitConfirm(
                                        context!!, integer, false, object : PageCancelListener {
                                    override fun onPageChanged(page: Int) {
                                        if (page > 0) {
                                            // If no detail has been cached for this code yet,
                                            // confirming submits nothing.
                                            val detailEntity: CorrectionDetailEntity? = correctionViewModel.detailsByCode
                                                    .get(question.code)
                                            if (detailEntity != null) {
                                                correctionViewModel.submitCorrectionForLog(
                                                        detailEntity.logId, question.materialIds)
                                            }
                                        } else {
                                            ToastUtils.show("您的智能批改次数不足")
                                        }
                                    }

                                    override fun cancel() {

                                    }
                                })
                            }
                        }
                    }
                })
        correctionViewModel.codeResultLiveData.observe(getViewLifecycleOwner(),
                object : Observer<CorrectionViewModel.CodeResult> {
                    override fun onChanged(codeResult: CorrectionViewModel.CodeResult) {
                        // A null result counts as not allowed.
                        val allowed = codeResult.passed ?: false
                        // Trace: the user taps correction while logged out, so pendingCheck is set
                        // and checkLoginState runs for this code. A matching result with passed
                        // true clears the flag and requests the correction. A result for another
                        // code leaves the flag set.
                        if (pendingCheck && codeResult.code.equals(question.code)) {
                            pendingCheck = false
                            if (allowed) {
                                correctionViewModel.requestCorrectionForQuestion(question)
                            }
                        }
                        loggedIn = allowed
                    }
                })
        // Summary lists for other questions are ignored. A matching list replaces the cached
        // entry, and the page redraws from that cache.
        correctionViewModel.summaryLiveData.observe(getViewLifecycleOwner(),
                object : Observer<CorrectionViewModel.SummaryListState> {
                    override fun onChanged(summaryListState: CorrectionViewModel.SummaryListState) {
                        if (summaryListState.code.equals(question.code)) {
                            correctionViewModel.summariesByCode.put(
                                    question.code, summaryListState.summaries)
                            populateItems(directShow)
                        }
                    }
                })
        // A loaded correction detail is saved as the local answer, cached, and may trigger a
        // correction request.
        correctionViewModel.detailLiveData.observe(getViewLifecycleOwner(),
                object : Observer<CorrectionDetailEntity> {
                    override fun onChanged(detailEntity: CorrectionDetailEntity) {
                        if (detailEntity.code.equals(question.code)) {
                            // Status is 0 when not corrected, otherwise 1 at a scoring rate of 0.6
                            // or above and 2 below it; for example 0.6 gives 1 and 0.45 gives 2.
                            var status: Int = 0
                            if (detailEntity.isCorrected) {
                                status = if (detailEntity.scoringRate >= 0.6f) 1 else 2
                            }
                            // The log id is read before saveAnswer below, so it reflects what was
                            // stored locally before this detail arrived.
                            val questionStatusEntity: QuestionStatusEntity? = this@ShenLunQuestionFragment.answerViewModel?.getQuestionStatus(
                                    question.code
                            )
                            var logId: String? = null
                            if (questionStatusEntity is ShenLunQuestionStatusEntity) {
                                logId = (questionStatusEntity as ShenLunQuestionStatusEntity).getLogId()
                            }
                            this@ShenLunQuestionFragment.answerViewModel?.saveAnswer(
                                    question.code, detailEntity.answer, status,
                                    logId = detailEntity.logId, needSync = false)
                            // Cached before populateItems, which reads detailsByCode to choose
                            // between the detail item and the placeholder.
                            correctionViewModel.detailsByCode.put(question.code, detailEntity)
                            viewBinding.submit.visibility = View.GONE
                            populateItems(directShow)
                            // A correction is requested automatically only when both the question
                            // and the detail support it and no local log id exists. When the
                            // detail does not support it, a toast is shown instead.
                            if (question.isSupportCorrection) {
                                if (detailEntity.isSupportCorrection) {
                                    // no local correction log yet
                                    if (logId.isNullOrBlank()) {
                                        correctionViewModel.requestCorrectionForQuestion(question)
                                    }
                                } else {
                                    ToastUtils.show("本题即将支持智能批改，敬请关注")
                                }
                            }
                        }
                    }
                })
        // Result of a submitted correction: refreshes summaries, caches the detail, and saves the
        // answer with the 0.6-threshold status and the new log id. needSync is not passed here,
        // unlike the detail observer.
        correctionViewModel.submitDetailLiveData.observe(getViewLifecycleOwner(),
                object : Observer<CorrectionDetailEntity> {
                    override fun onChanged(detailEntity: CorrectionDetailEntity) {
                        if (detailEntity.code.equals(question.code)) {
                            StatisticUtils.onStatEvent(
                                    getActivity() as? ExamHost, "完成批改")
                            correctionViewModel.loadRecentSummaries(question.code)
                            correctionViewModel.detailsByCode.put(question.code, detailEntity)
                            viewBinding.submit.visibility = View.GONE
                            this@ShenLunQuestionFragment.answerViewModel?.saveAnswer(
                                    question.code,
                                    detailEntity.answer,
                                    if (detailEntity.scoringRate >= 0.6f) 1 else 2,
                                    logId = detailEntity.logId)
                            populateItems(directShow)
                        }
                    }
                })
    }

    /**
     * Does nothing when there is no AnswerViewModel or the stored answer is empty. Non-correctable
     * questions are saved with status 1; correctable ones with 0, and the QuestionLog observer
     * later drives their correction.
     */
    private fun submitAnswer() {
        val answerViewModel = this.answerViewModel
        if (answerViewModel != null) {
            val answer = answerViewModel.getAnswerOf(question.code)
            if (StringUtils.isNotEmpty(answer)) {
                val entity = QuestionStatus()
                entity.code = question.code
                entity.answer = answer
                entity.status = if (!question.isSupportCorrection) 1 else 0
                answerViewModel.saveStatus(entity)
            }
        }
    }


    /**
     * The button is shown only when the overall status is none of 2, 5 or 14, direct show is not
     * true, and the draft is empty; otherwise it is hidden. Visibility depends on getDraftAnswer
     * but enabling on getAnswerOf. For example, an empty draft with a stored answer shows an
     * enabled button.
     */
    private fun updateSubmitButton() {
        val answerViewModel = this.answerViewModel
        if (answerViewModel == null) {
            viewBinding.submit.setVisibility(View.GONE)
            return
        }
        val answer = answerViewModel.getDraftAnswer(question.code)
        if (answerViewModel.getStatus() != 2
                && answerViewModel.getStatus() != 5
                && answerViewModel.getStatus() != 14
                && !java.lang.Boolean.TRUE.equals(answerViewModel.getDirectShowLiveData().getValue())
                && !StringUtils.isNotEmpty(answer)
        ) {    // 尚未作答
            val answerOf = answerViewModel.getAnswerOf(question.code)
            viewBinding.submit.setVisibility(View.VISIBLE)
            viewBinding.submit.setEnabled(StringUtils.isNotEmpty(answerOf))
            viewBinding.submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    StatisticUtils.onStatEvent(
                            getActivity() as? ExamHost, "点击提交")
                    if (!question.isSupportCorrection) {
                        submitAnswer()
                    } else {
                        // Correctable questions need a signed-in user; submitAnswer runs only from
                        // the callback once a user is available.
                        AccountHelper.requireLoginQuiet("申论练习页", object : AccountHelper.AccountCallback() {
                            override fun onUserAvailable(authUser: AuthUser) {
                                submitAnswer()
                            }
                        })
                    }
                }
            })
        } else {
            viewBinding.submit.setVisibility(View.GONE)
        }
    }

    override fun postShareEvent() {
        // Sharing is broadcast on LiveBus keyed by this question's code.
        LiveBus.post(ShenLunShareEvent(question.code))
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        // The base refresh does not reach this fragment's own adapter, so it is notified here as
        // well.
        adapter.notifyDataSetChanged()
    }

    override fun applyTheme() {
        super.applyTheme()
        // Item binders pick up the theme when rebound, hence the full notify before the button
        // restyle.
        adapter.notifyDataSetChanged()
        viewBinding.submit.setBackgroundResource(AnswerTheme.bgSubmitButton)
        viewBinding.submit.setTextColor(AnswerTheme.textPrimaryButton)
    }

    /**
     * Setup order: list layout, adapter binding, timer, item binders, observers, then restoring
     * correction state from a stored log id, and finally the submit button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = viewBinding.recycler
        recyclerView.setLayoutManager(LinearLayoutManager(view.getContext()))
        // An 8 dp bottom padding with clipping off lets the last item scroll clear of the screen
        // edge while content can still draw into the padding.
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                DensityUtils.dipToPx(8f))
        recyclerView.setClipToPadding(false)
        loggedIn = AccountHelper.isLoggedIn()
        bindAdapter(adapter)
        // The question's time runs while its page is in front (an exam hands it in with the answer).
        viewLifecycleOwner.lifecycle.addObserver(
                LifecycleAwareTimer(viewLifecycleOwner, answerViewModel!!.timerFor(question.code), question.code, answerViewModel!!))
        // Dismissing the draft can change whether the submit button should show, so the button is
        // re-evaluated.
        adapter.register(
                AnswerHintItem::class.java,
                DraftAnswerAdapter(
                        answerViewModel!!, object : DraftAnswerAdapter.UserInputListener {
                    override fun onAnswerDismissed() {
                        updateSubmitButton()
                    }
                }))
        adapter.register(AnswerItem::class.java, ShenLunAnswerAdapter())
        adapter.register(
                CorrectionDetailEntity::class.java, MyAnswerCorrectionAdapter(
                getActivity() as? ExamHost,
                object : MyAnswerCorrectionAdapter.CorrectionActionListener {
                    // Only starts a login check when logged out, marking pendingCheck so the
                    // matching CodeResult requests the correction; when already logged in nothing
                    // happens here.
                    override fun onSubmitCorrection(
                            view: View, detailEntity: CorrectionDetailEntity) {
                        if (!loggedIn) {
                            pendingCheck = true
                            correctionViewModel.checkLoginState(question.code)
                        }
                    }

                    override fun onCorrectionAllowed(
                            view: View, detailEntity: CorrectionDetailEntity) {
                        // The code check keeps a detail from another question from starting a
                        // correction for this one.
                        if (loggedIn && detailEntity.code.equals(question.code)) {
                            correctionViewModel.requestCorrectionForQuestion(question)
                        }
                    }
                }))
        adapter.register(
                SummaryItem::class.java, CorrectionSummaryBinder(
                object : CorrectionSummaryViewHolder.Listener {
                    // Opening a past summary posts the question with that summary's log id on
                    // LiveBus.
                    override fun onSummaryClick(
                            view: View, summaryEntity: CorrectionSummaryEntity) {
                        LiveBus.post(
                                QuestionPayload(question, summaryEntity.logId))
                    }
                }))
        adapter.register(ScoreAnalysisItem::class.java, ScoreAnalysisAdapter())
        viewBinding.recycler.setAdapter(adapter)
        observeViewModels()
        // Not sticky, so only log infos posted after this registration load the matching
        // question's detail and summaries.
        LiveBus.getLiveData(QuestionLogInfo::class.java)
                .observeNotSticky(viewLifecycleOwner, object : Observer<QuestionLogInfo> {
                    override fun onChanged(questionLogInfo: QuestionLogInfo) {
                        if (questionLogInfo.questionCode.equals(question.code)) {
                            correctionViewModel.loadCorrectionDetail(
                                    questionLogInfo.logId, question.materialIds)
                            correctionViewModel.loadRecentSummaries(question.code)
                        }
                    }
                })

        // If the stored status for a correctable question is a ShenLunQuestionStatusEntity, its
        // log id is used to reload the detail and summaries when the view is created again.
        val answerVM = vm(requireActivity(), AnswerViewModel::class.java)
        if (question.isSupportCorrection && answerVM
                    .getQuestionStatus(question.code) is ShenLunQuestionStatusEntity
        ) {
            val logId = (answerVM.getQuestionStatus(
                    question.code) as ShenLunQuestionStatusEntity).getLogId()
            correctionViewModel.loadCorrectionDetail(logId, question.materialIds)
            correctionViewModel.loadRecentSummaries(question.code)
        }
        updateSubmitButton()
    }

    /**
     * Resulting order: question, then either the hint alone or the answer block, then the score
     * analysis when corrected, summaries when present, the reference answer and the question
     * details.
     */
    private fun populateItems(directShow: Boolean) {
        this.directShow = directShow
        items.clear()
        items.add(QuestionItem(getTypeLabel(question), question.question.content, question.question.isHtml()))
        // When the overall status is 2, only the question and the answer hint are shown,
        // regardless of draft or correction state.
        if (answerViewModel?.getStatus() == 2) {
            items.add(AnswerHintItem(question.code))
        } else {
            val answer = answerViewModel?.getDraftAnswer(question.code)
            val hasAnswer = StringUtils.isNotEmpty(answer)
            val detailEntity = correctionViewModel.detailsByCode.get(question.code)
            val summaries = correctionViewModel.summariesByCode[question.code]
            // With no draft and direct show off, the page stays in answering mode with just the
            // hint.
            if (!hasAnswer && !directShow) {
                items.add(AnswerHintItem(question.code))
            } else {
                if (question.isSupportCorrection) {
                    // Correctable questions show the cached detail when it carries an answer;
                    // otherwise they show the unanswered placeholder even if a draft exists.
                    if (detailEntity != null && detailEntity.answer != null) {
                        items.add(detailEntity)
                    } else {
                        items.add(AnswerItem("我的答案", "尚未作答", true))
                    }
                } else {
                    // Non-correctable questions show the draft itself, or the placeholder when it
                    // is null.
                    items.add(AnswerItem("我的答案", if (answer != null) answer else "尚未作答", true))
                }
                if (detailEntity != null && detailEntity.isCorrected) {
                    items.add(
                            ScoreAnalysisItem(
                                    detailEntity.structures, detailEntity.deductScoreOptions, detailEntity.addScoreOptions))
                }
                if (CollectionUtils.isNotEmpty(summaries)) {
                    items.add(SummaryItem(summaries))
                }
                items.add(AnswerItem("参考答案", question.answer))
                items.add(QuestionDetailItem(question))
            }
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val QUESTION_ARG: String = "question"

        /**
         * Puts the question into the arguments under QUESTION_ARG, which is where onCreate reads
         * it back.
         */
        fun newInstance(question: SimpleQuestionData): ShenLunQuestionFragment {
            val fragment = ShenLunQuestionFragment()
            val args = Bundle()
            args.putSerializable(QUESTION_ARG, question)
            fragment.setArguments(args)
            return fragment
        }
    }
}
