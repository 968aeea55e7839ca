/*
 * Base fragment for a single question page, which reads its question from the "question" argument
 * and drives that question's timer. The timer is tied to the view lifecycle through
 * LifecycleAwareTimer. While the page is resumed, the fragment also watches the view model's
 * pauseState, stopping the timer on entering recitation and starting it again on leaving. Theme,
 * refresh and index events are observed on the view lifecycle and forwarded to open hooks that
 * subclasses override. Subclasses also get the shared item binders registered on their adapter
 * through registerBinders.
 */
package app.answer.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import answer.theme.AnswerTheme
import app.answer.item.MaterialQuestionBinder
import app.answer.item.MaterialQuestionItem
import app.answer.item.QuestionActionsBinder
import app.answer.item.QuestionActionsItem
import app.answer.item.QuestionHeaderBinder
import app.answer.item.QuestionHeaderItem
import cn.selnotia.app.android.LifecycleAwareTimer
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import stat.ExamHost
import me.drakeet.multitype.MultiTypeAdapter
import question.IndexedKey
import util.ErrorLogger

/**
 * 作答页面的抽象Fragment, 主要功能:
 * 1. 处理计时器状态(包括背题模式): 状态变化时, 启停计时器
 *
 */
abstract class BaseQuestionFragment<VB : ViewBinding> : BaseAnswerFragment<VB>(),
    MaterialQuestionBinder.Host {

    /**
     * Set in onCreate; a missing argument makes the non-null cast throw, and reading it before
     * onCreate fails as uninitialized.
     */
    lateinit var question: SimpleQuestionData

    override fun getStatName(): String = "做题"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        question = arguments?.getSerializable("question") as SimpleQuestionData
    }

    /**
     * Added in onResume and dropped in onPause, so each resume has exactly one observer on
     * pauseState.
     */
    private var pauseObserver: Observer<Boolean>? = null

    override fun onPause() {
        super.onPause()
        val observer = pauseObserver
        if (observer != null) {
            // Removed by hand because it is bound to viewLifecycleOwner, which outlives a pause;
            // without this every resume would stack another observer.
            answerViewModel?.pauseState?.removeObserver(observer)
            pauseObserver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // 背题时, 暂停计时; 退出背题时, 继续计时
        val vm = answerViewModel ?: return
        val timer = vm.timerFor(question.code)
        // Seeded with the current value, so LiveData's first delivery of that same value on
        // observe is ignored and only real changes stop or start the timer.
        var lastIsPaused: Boolean? = vm.pauseState.value
        val observer = Observer<Boolean> { isPaused ->
            if (isPaused == lastIsPaused) return@Observer
            lastIsPaused = isPaused
            if (isPaused) {
                ErrorLogger.log("Timer", "切换背题模式，暂停计时, " + "时长:" + timer.elapsed + " 试题: " + question.code)
                timer.stop()
            } else if (!timer.isPaused) {
                ErrorLogger.log(
                    "Timer",
                    "切换答题模式, 开始计时, " + (if (timer.elapsed > 0) "从" + timer.elapsed + "恢复," else "") + " 试题: " + question.code
                )
                timer.start()
            }
        }
        vm.pauseState.observe(viewLifecycleOwner, observer)
        pauseObserver = observer
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 通过生命周期, 启停定时器
        val vm = answerViewModel
        if (vm != null) {
            val timer = vm.timerFor(question.code)
            // The timer comes from vm.timerFor for this question's code and is handed, with the
            // view model, to LifecycleAwareTimer, which is added as an observer of the view
            // lifecycle.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleAwareTimer(viewLifecycleOwner, timer, question.code, vm))
        }
        // These observers are bound to viewLifecycleOwner and are dropped with the view, so they
        // need no manual removal.
        AnswerTheme.themeLiveData.observe(viewLifecycleOwner, Observer {
            onThemeChanged()
        })
        LiveBus.getLiveData(RefreshEvent::class.java)
            .observe(viewLifecycleOwner, Observer { onRefreshEvent() })
        LiveBus.getLiveData(IndexedKey::class.java)
            .observe(viewLifecycleOwner, Observer { onIndexEvent(it) })
    }

    /**
     * 主题变化, 刷新UI的回调
     */
    open fun onThemeChanged() {}

    /**
     * 收到刷新事件时的回调
     */
    open fun onRefreshEvent() {}

    open fun onIndexEvent(indexEvent: IndexedKey) {}

    /**
     * The actions binder captures answerViewModel and activity at call time, so call this once
     * both exist, for example from onViewCreated. If the activity isn't an ExamHost, the material
     * binder gets a null host.
     */
    fun registerBinders(adapter: MultiTypeAdapter) {
        adapter.register(QuestionHeaderItem::class.java, QuestionHeaderBinder())
        adapter.register(
            QuestionActionsItem::class.java,
            QuestionActionsBinder(answerViewModel, activity)
        )
        adapter.register(
            MaterialQuestionItem::class.java,
            MaterialQuestionBinder(activity as? ExamHost, this)
        )
    }

    /**
     * No-op defaults, and PracticeAnswerFragment overrides onPreviewRequested.
     */
    override fun onPreviewRequested() {}

    override fun onPageHidden() {

    }
}
