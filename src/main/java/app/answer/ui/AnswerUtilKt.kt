/*
 * Shared helpers for the answer screens: formatting times as mm:ss, keeping a dialog's
 * remaining-time message in step with the view model's timer, wiping the stored answer-related
 * data and mapping a practice mode number to its title. bindRemainingTime builds on
 * formatRemaining, which clamps at zero and then hands off to formatDuration.
 */
package app.answer.ui

import app.db.dao.ChapterRepository
import app.db.dao.ExamDao
import app.db.dao.ExamTimeRecorder
import app.db.dao.ShenLunCacheRepository
import app.db.dao.ShenlunMaterialDao
import app.db.dao.SyncItemRepository
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.db.dao.QuestionStatusDao
import kotlin.math.roundToLong

/**
 * 答题相关的常量、格式化工具、非组件状态工具
 */

internal const val DEFAULT_DELAY_MS = 500

/**
 * Total seconds rounded, then split into minutes and seconds; minutes are not capped at 59. For example, 125400 ms is
 * 125.4 s, which gives "02:05", and 3725000 ms gives "62:05".
 */
internal fun formatDuration(ms: Long): String {
    val second = (ms / 1000.0).roundToLong()
    return String.format(
        "%02d:%02d",
        second / 60,
        second % 60
    )
}

internal fun formatRemaining(durationMs: Long, elapsedMs: Long): String {
    // Clamped at zero so an overrun shows "00:00" and never a negative time; for example duration
    // 600000 and elapsed 605000 give 0.
    val remaining = (durationMs - elapsedMs).coerceAtLeast(0L)
    return formatDuration(remaining)
}

/**
 * 在对话框中显示剩余时间, 随计时器刷新
 */
internal fun bindRemainingTime(vm: AnswerViewModel, dialog: MessageDialog) {
    // Without a loaded paper or duration the dialog keeps its current message and no listener is
    // added.
    val duration = vm.basePaper.value?.duration ?: return
    val listener = CountUpTimer.TickListener { ms ->
        dialog.setMessage("剩余时间 ${formatRemaining(duration, ms)}")
    }
    val timer = vm.timer
    // 立即刷新一次
    dialog.setMessage("剩余时间 ${formatRemaining(duration, timer.elapsed)}")
    timer.addListener(listener)
    // Removing the listener on dismiss stops the timer from holding a closed dialog and setting
    // its message on every tick.
    dialog.setOnDismissListener {
        timer.removeListener(listener)
    }
}

/**
 * The stores are cleared one after another, so an exception from any call skips all the calls
 * after it.
 */
internal fun clearCaches() {
    SyncItemRepository.clear()
    QuestionStatusDao.deleteAll()
    ExamDao.deleteAll()
    ExamTimeRecorder.reset()
    ChapterRepository.deleteAll()
    ShenLunCacheRepository.deleteAll()
    ShenlunMaterialDao.deleteAll()
}

/**
 * Unlisted numbers such as 2, 4 and 5 give an empty title, and 7 and 8 share one title.
 */
internal fun modeTitle(mode: Int): String = when (mode) {
    0 -> "顺序练习"
    1 -> "随机练习"
    3 -> "错题练习"
    15 -> "精练题库"
    16 -> "强化精练"
    6 -> "收藏练习"
    7,
    8 -> "专项练习"
    9 -> "真题演练"
    10 -> "强化练习"
    else -> ""
}
