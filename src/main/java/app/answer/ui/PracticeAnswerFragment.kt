/*
 * Practice-mode page for one question, shown as a list with a header followed by either the
 * reference answer and material or a show-answer item. updateItems rebuilds that list from the
 * stored answer, the mode and the pause state, then pushes the changes through DiffUtil. It runs
 * whenever pauseState changes, when the user taps show answer, and when mode 2 submits
 * automatically on resume. Tapping show answer submits an answer, sends two stat events and, if
 * voice is enabled, plays a sound.
 */
package app.answer.ui

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.answer.item.AnswerPlaceholderItem
import app.answer.item.MaterialQuestionItem
import app.answer.item.QuestionHeaderItem
import app.answer.item.ReferenceAnswerItem
import app.answer.item.ShenLunAnswerAdapter
import app.answer.item.ShowAnswerBinder
import app.answer.item.ShowAnswerItem
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaSingleRecyclerFragmentBinding
import app.common.buildQuestionOnlyPreview
import app.common.StatisticUtils
import app.common.QuestionUtilsKt.getTypeLabel
import stat.ExamHost
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import util.StringUtils

/**
 * 练习答题模式的定制, 主要是有不同的Item的binder实现
 * 例如: 展示试题 + Answer
 */
class PracticeAnswerFragment : BaseQuestionFragment<SelnotiaSingleRecyclerFragmentBinding>(),
    ShowAnswerBinder.Listener {

    /**
     * Backing list owned by the adapter and mutated in place; updateItems copies it before
     * clearing so the diff has the old contents.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)

    /**
     * The same index is passed with 1 to submitAnswer both on the tap and on the mode 2
     * auto-submit.
     */
    private val answerIndex = "0" // 提交作答时使用的 index

    /**
     * Holds the latest player so it can be released before the next sound or in onDestroy.
     */
    private var voicePlayer: MediaPlayer? = null

    override fun onShowAnswerClicked() {
        val vm = answerViewModel ?: return
        val activity = activity ?: return
        // 用户主动点击查看答案, 提交作答
        vm.submitAnswer(question.code, answerIndex, 1)
        StatisticUtils.onStatEvent(activity as? ExamHost, "点击查看答案")
        StatisticUtils.onStatEvent(activity as? ExamHost, "完成作答")
        playVoice()
        val pauseState: LiveData<Boolean>? = answerViewModel?.pauseState
        val isPaused: Boolean = pauseState?.value == true
        // The reference answer replaces the show-answer item here only if the submit recorded an
        // answer for this code or the page is paused. In mode 2 the show-answer item stays
        // whatever the submit records.
        updateItems(isPaused)
    }

    private fun playVoice() {
        if (!AnswerConfig.isVoiceEnabled(requireActivity())) {
            return
        }
        var mediaPlayer: MediaPlayer? = null
        try {
            // 用正确答案的音效
            resources.openRawResourceFd(R.raw.practice_right).use { assetFileDescriptor ->
                // 用MediaPlayer播放
                mediaPlayer = MediaPlayer()
                // The previous player is released before it is replaced, so at most one player is
                // held at a time.
                voicePlayer?.release()
                voicePlayer = mediaPlayer
                mediaPlayer!!.setDataSource(
                    assetFileDescriptor.fileDescriptor,
                    assetFileDescriptor.startOffset,
                    assetFileDescriptor.length
                )
                mediaPlayer!!.prepare()
                mediaPlayer!!.start()
            }
        } catch (ignore: Throwable) {
        }
    }

    override fun onDestroy() {
        // The player is released before super so its resources are freed when the fragment goes.
        voicePlayer?.release()
        voicePlayer = null
        super.onDestroy()
    }

    override fun onPreviewRequested() {
        // Needs the view binding, so this only works while the view exists.
        val context = viewBinding.root.context
        buildQuestionOnlyPreview(context, question)
    }

    /**
     * The reference answer and material are listed when mode is not 2 and either an answer is
     * recorded or directShow is true. Otherwise a ShowAnswerItem is listed.
     */
    private fun updateItems(directShow: Boolean) {
        val oldItems = Items(items)
        items.clear()
        // 标题
        items.add(QuestionHeaderItem(getTypeLabel(question), question.question.content, question.question.isHtml()))
        // 解析
        val answer: String? = answerViewModel?.answerOf(question.code)
        val isUnAnswered = StringUtils.isEmpty(answer)
        val isFrontEnd = answerViewModel?.mode == 2
        // Example: mode 0 with no answer and not paused gives header plus ShowAnswerItem(true),
        // while being paused instead gives header, reference answer and material. Mode 2 always
        // takes the else branch.
        if (!isFrontEnd && (!isUnAnswered || directShow)) {
            items.add(ReferenceAnswerItem("参考答案", question.answer, true))
            items.add(MaterialQuestionItem(question))
        } else {
            // The flag is false only in mode 2.
            items.add(ShowAnswerItem(!isFrontEnd))
        }
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size

            override fun getNewListSize() = items.size

            // Items of the same class match. For example, going from [header, show answer] to
            // [header, reference, material] gives a change for the header, a removal and two
            // inserts.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                oldItems[oldItemPosition].javaClass == items[newItemPosition].javaClass

            // Only placeholder items count as unchanged, so every other matched item is rebound on
            // each update.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                items[newItemPosition] is AnswerPlaceholderItem
        })
        diff.dispatchUpdatesTo(adapter)
    }

    override fun onRefreshEvent() {
        super.onRefreshEvent()
        // Rebinds every row without a diff, because the items themselves are unchanged.
        adapter.notifyDataSetChanged()
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // mode 为 2 时, 进入即自动提交
        val vm = answerViewModel
        if (vm != null && vm.mode == 2) {
            // The isSubmitted check keeps this to one submission per question code, however often
            // the page resumes.
            if (!vm.isSubmitted(question.code)) {
                vm.submitAnswer(question.code, answerIndex, 1)

                // 如果当前是暂停模式, 答案也要立即显示
                val pauseState = answerViewModel?.pauseState?.value ?: false
                // Because the mode is 2, this still lists a ShowAnswerItem(false) and no reference
                // answer.
                updateItems(pauseState)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recycler.layoutManager = LinearLayoutManager(view.context)
        (viewBinding.recycler.itemAnimator as? SimpleItemAnimator)?.apply {
            // With change animations off, the frequent change updates from the diff redraw without
            // cross-fading.
            supportsChangeAnimations = false
        }
        registerBinders(adapter)
        // These two binders are registered after the shared ones from registerBinders.
        adapter.register(ReferenceAnswerItem::class.java, ShenLunAnswerAdapter())
        adapter.register(ShowAnswerItem::class.java, ShowAnswerBinder(this))
        viewBinding.recycler.adapter = adapter

        // 作答: pauseState为false; 背题: pauseState为true, 显示答案view
        answerViewModel?.pauseState?.observe(viewLifecycleOwner, Observer { directShow ->
            updateItems(directShow)
        })
    }
}
