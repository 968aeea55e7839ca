package cn.selnotia.app.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.answer.ui.CountUpTimer
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel

/**
 * Runs a question's timer while its page is resumed (and not in recite mode), stops it when the
 * page pauses and keeps the time in the view model's record of [code]. A released timer's time was
 * kept when it was released (an exam left), so a pause after that keeps nothing.
 */
class LifecycleAwareTimer(
    private val owner: LifecycleOwner,
    private val timer: CountUpTimer,
    private val code: String,
    private val viewModel: AnswerViewModel
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        if (viewModel.pauseState.value != true) {
            timer.start()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (timer.isPaused) return
        timer.stop()
        viewModel.saveQuestionElapsed(code, timer.elapsed)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        this.owner.lifecycle.removeObserver(this)
    }
}
