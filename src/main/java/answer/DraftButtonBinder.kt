/*
 * On click, toggles the model's draft-paper flag and posts a DraftEvent on the LiveBus. On the
 * first click ever, it also shows a tip dialog about dragging the paper. The icon is reapplied on
 * each label-size emission, and the one-time tip is gated by a boolean kept in the "pref_tips"
 * store.
 */
package answer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import answer.theme.AnswerTheme
import app.common.AppUtils
import app.common.PreferenceStore
import app.common.StatisticUtils
import app.tips.TipsDialog
import stat.ExamHost
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.utils.eventbus.LiveBus
import question.DraftEvent
import util.ActivityUtils

class DraftButtonBinder : AnswerViewBinder() {

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        AnswerTheme.getTextSizeLabel2().observe(owner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                view?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.getIcDraft(), 0, 0, 0)
            }            
        })
        view?.setOnClickListener { view ->
            StatisticUtils.onStatEvent(owner as? ExamHost, "点击草稿")
            // A click turns the draft paper on, the next one off again.
            model.showDraft().value = model.showDraft().value != true
            // Posted after the flag is written, so listeners that read showDraft() get the new
            // value.
            LiveBus.post(DraftEvent())
            val spKey = "tip_draft"
            if (PreferenceStore.getBoolean("pref_tips", spKey, true)) {
                // The flag is cleared before the activity lookup, so the tip is not offered again
                // even if no activity is found this time.
                PreferenceStore.putBoolean("pref_tips", spKey, false)
                ActivityUtils.getActivity(view.context)?.also {
                    TipsDialog(it,
                        arrayOf("双指滑动\n可上下左右拖动草稿纸"),
                        intArrayOf(R.drawable.selnotia__tips_draft),
                        offsetY = AppUtils.dp2px(68)
                    ).show()
                }
            }
        }
    }

}
