/*
 * Reflects and toggles the favorite state of the current question. The selected state is
 * recomputed from model.isFavorite each time the current code changes. A click flips it at once,
 * asks the model to store it, and flips it back if the callback reports failure. Logged-in users
 * also get a one-time tip dialog.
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
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import callback.ResultCallback
import util.ActivityUtils

/**
 * 收藏按钮
 */
class FavoriteButtonBinder : AnswerViewBinder() {

    override fun bind(owner: LifecycleOwner, model: AnswerViewModel) {
        AnswerTheme.getTextSizeLabel2().observe(owner, object : Observer<Int> {
            override fun onChanged(t: Int) {
                view?.setCompoundDrawablesWithIntrinsicBounds(AnswerTheme.getIcFavorite(), 0, 0, 0)
            }            
        })
        val uuidObserver: Observer<String> = object : Observer<String> {
            override fun onChanged(uuid: String) {
                view?.isSelected = model.isFavorite(uuid)
            }
        }
        model.currentCode().observe(owner, uuidObserver)
        view?.setOnClickListener { view ->
            StatisticUtils.onStatEvent(owner as? ExamHost, "点击收藏")
            // The new state comes from the view, not the model, so it depends on the code observer
            // having synced the view first.
            val favorite = !view.isSelected
            view.isSelected = favorite
            model.setFavorite(favorite, object : ResultCallback<Boolean> {
                override fun onResult(success: Boolean?) {
                    // Only an explicit false reverts the flip; a null result keeps the optimistic
                    // state.
                    if (success == false) {
                        view.isSelected = !view.isSelected
                    }
                }
            })
            val spKey = "tip_favorite"
            if (AccountManager.getInstance().isLoggedIn()
                    && PreferenceStore.getBoolean("pref_tips", spKey, true)) {
                // Cleared before showing, so a missing activity still uses up the tip. Clicks
                // while logged out leave the tip pending.
                PreferenceStore.putBoolean("pref_tips", spKey, false)
                val context = ActivityUtils.getActivity(view.context)
                if (context != null) {
                    TipsDialog(context,
                        arrayOf("收藏可以在这里看哦"),
                        intArrayOf(R.drawable.selnotia__tips_favorite),
                        offsetY = AppUtils.dp2px(56)
                    ).show()
                }
            }
        }
    }

}
